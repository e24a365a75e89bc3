/*
 * Serves as both the Retrofit callback of the brand request and the brand row's click listener. A
 * successful answer with a body fills the fragment's brand adapter, or its channel adapter when it
 * has no brand adapter, and a failure is only logged. A click in mode 1 or 2 moves focus to the
 * tag tab, then sends message 131 carrying the brand's first tag to Spark's handler 200 ms later.
 */
package app.home;

import android.os.Message;
import android.view.View;

import com.tencent.mars.xlog.Log;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.BrandBean;

import app.ui.ViewUtils;
import app.vod.list.ItemAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The home page's brands: the answer (0) shown in the brand row; a brand chosen (1, 2: the row's two looks) opens its tag. */
public final class HomeCallback implements Callback<List<BrandBean>>, ItemAdapter.OnDataClickListener {
    public final HomeFragment fragment;
    public final int mode;

    public HomeCallback(HomeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResponse(Call<List<BrandBean>> call, Response<List<BrandBean>> response) {
        List<BrandBean> brands = response.body();
        // Retrofit gives no body for an error status, so such an answer leaves the row as it was.
        if (brands == null) return;
        ItemAdapter adapter = fragment.brandAdapter != null ? fragment.brandAdapter : fragment.channelAdapter;
        adapter.setItems(brands);
    }

    @Override
    public void onFailure(Call<List<BrandBean>> call, Throwable error) {
        Log.i(HomeFragment.TAG, error.toString());
    }

    @Override
    public void onDataClick(View view, Object data) {
        switch (mode) {
            case 1:
            case 2: {
                BrandBean brand = (BrandBean) data;
                // A brand with no tags has nothing to open, so the click is dropped before focus
                // moves.
                if (brand.getTags() == null || brand.getTags().isEmpty()) return;
                ViewUtils.requestFocus(fragment.getSparkActivity().tagView);
                Message message = new Message();
                message.what = 131;
                message.arg1 = brand.getTags().get(0);
                Spark.handler.sendMessageDelayed(message, 200L);
                break;
            }
            default:
                break;
        }
    }
}
