package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;

import app.player.PlayerEvent;

/** The activity's one playback state, shared by its pages and the player. */
public class PlaybackState extends ViewModel {

    /** A value that its callers set with {@link #update}. */
    public static class Value<T> extends MutableLiveData<T> {
        public void update(T value) {
            setValue(value);
        }
    }

    public final Value<ChannelBean> channel = new Value<>();
    public final Value<EpgBeans.EpgBean> currentEpg = new Value<>();
    public final Value<EpgBeans.EpgBean> nextEpg = new Value<>();
    public final Value<PlayerEvent> playerEvent = new Value<>();
}
