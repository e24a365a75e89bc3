/*
 * Holds one shared Retrofit instance and a log tag in static fields.
 */
package app.network;

import retrofit2.Retrofit;

import strings.StringDecoder;

public abstract class RetrofitHolder {

    public static final String logTag = StringDecoder.decode("", "");

    public static Retrofit retrofit;

}
