/*
 * Drives the home screen, made of a banner of events, an optional brand or channel row below it,
 * and a line with the user name and expiry date. onCreateView inflates one of two layouts chosen
 * by PlayerConfig.adsFlag, fills the banner with one placeholder item and wires its click, key and
 * focus listeners. refreshData fetches the event list and loadBrands fetches the row, and their
 * results arrive in EventListCallback and HomeCallback. Keys on the banner turn pages, hand focus
 * down to the row or back to the activity's home view, and open the current event.
 */
package app.home;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mars.xlog.Log;
import com.uplay.android.babu.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.reactivex.rxjava3.disposables.Disposable;
import okhttp3.OkHttpClient;

import org.bitspark.android.Spark;
import org.bitspark.android.api.ApiService;
import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EventBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.AppUtils;
import org.bitspark.android.utils.ListUtils;
import org.bitspark.android.utils.LogLevel;
import org.bitspark.android.utils.LoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.player.AppEnvironment;
import app.player.ChannelKind;
import app.player.PlayerConfig;
import app.player.PlayerStrings;
import app.player.SparkCallback;
import app.vod.list.ItemAdapter;
import app.network.RetrofitHolder;
import app.epg.EventFragment;
import app.epg.AuthManager;
import app.epg.ChannelGroupManager;
import app.epg.ChannelGroups;
import viewmodel.PlaybackState;
import app.tasks.ActionTask;
import app.common.ResultTask;
import app.ui.ViewUtils;
import app.holder.ViewHolderFactory;
import app.decoration.SpacingDecoration;
import strings.StringDecoder;
import app.observer.ConsumerObserver;
import app.viewmodel.ModelProvider;

// 首页
public class HomeFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener  {
    public static final String TAG = StringDecoder.decode("", "");
    public PlaybackState viewModel;
    public Banner banner;
    public RecyclerView brandRecycler;
    public FrameLayout vodDetailContainer;
    public RelativeLayout homeLayout;
    public FrameLayout homeRootView;
    public View contentView;
    /**
     * The event the banner shows now; showEventTitle sets it, and the center and enter keys open
     * it.
     */
    public EventBean currentEvent;
    /**
     * onCreateView creates only one of brandAdapter and channelAdapter, chosen by
     * PlayerConfig.secureFlag, and sets it on brandRecycler; the other stays null.
     */
    public ItemAdapter brandAdapter;
    public ItemAdapter channelAdapter;
    public SparkCallback adapter;
    public ConsumerObserver requestCallback = null;
    public Disposable disposable;

    /**
     * Replaces the placeholder banner with the loaded events, and an empty list leaves the banner
     * as it was. The first title is shown before the activity check, so currentEvent is set even
     * when the rest is skipped.
     */
    public static void setBannerData(HomeFragment fragment, ArrayList<EventBean> data) {
        if (!data.isEmpty()) {
            fragment.showEventTitle(0, data);
            if (fragment.getSparkActivity()== null) {
                return;
            }
            // 设置banner
            fragment.banner.setAdapter(new BannerAdapter(fragment, data));
            fragment.banner.addOnPageChangeListener(new ResultTask(fragment, 1, data));
            RectangleIndicator defaultIndicator = fragment.contentView.findViewById(R.id.indicator);
            fragment.banner.setIndicator(defaultIndicator,false);
            // With adsFlag the indicator gets rounded bars in the brand colours and a second width
            // of 44; without it, the second width is 100 and the plain colours are used.
            if (PlayerConfig.adsFlag) {
                defaultIndicator.getIndicatorConfig().setRadius(6);
                fragment.banner.setIndicatorWidth(10, 44);
                fragment.banner.setIndicatorNormalColorRes(R.color.home_banner_indicator_normal_with_brand);
                fragment.banner.setIndicatorSelectedColorRes(R.color.home_banner_indicator_selected_with_brand);
            } else {
                fragment.banner.setIndicatorWidth(10, 100);
                fragment.banner.setIndicatorNormalColorRes(R.color.home_banner_indicator_normal);
                fragment.banner.setIndicatorSelectedColorRes(R.color.home_banner_indicator_selected);
            }
            fragment.banner.setIndicatorHeight(10);
            View indicatorBg = fragment.contentView.findViewById(R.id.indicator_bg);
            // The background is sized only if the layout has one, and the sizing is posted to the
            // indicator so it runs on a later turn of the UI thread rather than inside this call.
            if (indicatorBg != null) {
                defaultIndicator.post(new IndicatorBackgroundSizer(fragment, defaultIndicator, indicatorBg));
            }
            // 启动banner切换
            fragment.banner.start();
        }
    }

    /**
     * Looks up a display name for a group or tag id, returning null for id 0 and for misses. For
     * GROUP the map is scanned entry by entry with each key unboxed and compared to id. A GROUP
     * miss returns null without trying tags; openEvent makes that second call itself.
     */
    public static String getGroupName(int id, ChannelKind type) {
        if (id == 0) return null;
        if (type == ChannelKind.GROUP && ChannelGroups.groupsByType != null) {
            for (Map.Entry entry : (Set<Map.Entry>) ChannelGroups.groupsByType.entrySet()) {
                if ((Integer) entry.getKey() == id) {
                    Group group = (Group) entry.getValue();
                    return group.name;
                }
            }
        }
        if (type == ChannelKind.TAG) {
            ChannelBean.TagsBean tag = ChannelGroupManager.getTagBeanById(id);
            if (tag != null) {
                return tag.getName().getInit();
            }
        }
        return null;
    }


    /**
     * An event with tag 0 points at a channel, and that channel's events are fetched. A nonzero
     * tag is tried first as a group and then as a tag, and an event that matches neither does
     * nothing.
     */
    public void openEvent(EventBean item) {
        // 打开事件
        if (item == null) {
            return;
        }
        Spark spark = getSparkActivity();
        if (spark == null) {
            return;
        }
        if (item.tag == 0) {
            if (item.channel == 0) {
                return;
            }
            // The channel id is added to the EVENT url after a separator, and then the auth token
            // is appended.
            String url = AuthManager.getUrl(EventFragment.EVENT);
            url = AuthManager.appendToken(url+StringDecoder.decode("", "")+ item.channel);
            try {
                // Requests carry this fragment as their tag, so cancelling it drops any pending
                // event or refresh request before the new one starts.
                OkGo.getInstance().cancelTag(this);
                GetRequest<String> request = OkGo.get(url);
                // One header is removed and another is set to AppEnvironment.userAgent, and
                // NO_CACHE makes the request go to the server each time.
                request.removeHeader(StringDecoder.decode("", ""));
                request.headers(StringDecoder.decode("", ""), AppEnvironment.userAgent);
                request.tag(this);
                request.cacheMode(CacheMode.NO_CACHE);

                // Mode 1 of EventListCallback, while refreshData uses mode 0 for the banner list.
                request.execute(new EventListCallback(this, 1));
            } catch (Exception e) {
                Log.i(TAG, StringDecoder.decode("", ""));
            }
        } else {
            StringDecoder.decode("", "");
            String name = getGroupName(item.tag, ChannelKind.GROUP);
            if (name != null) {
                // Focus moves to the activity's group view first, and message 130 carries the
                // group id with a delay of 100 ms, so the handler acts after the focus request.
                ViewUtils.requestFocus(spark.groupView);
                Message msg = new Message();
                msg.what = 130;
                msg.arg1 = item.tag;
                Spark.handler.sendMessageDelayed(msg, 100);
            } else {
                name = getGroupName(item.tag, ChannelKind.TAG);
                if (name != null) {
                    int target = item.tag;
                    // Tags follow the same pattern with the tag view, message 131 and a delay of
                    // 200 ms.
                    ViewUtils.requestFocus(spark.tagView);
                    Message msg = new Message();
                    msg.what = 131;
                    msg.arg1 = target;
                    Spark.handler.sendMessageDelayed(msg, 200);
                }
            }
        }
    }


    /**
     * Redraws the user line, then fetches the event list from the REFRESH url; a null or empty url
     * skips the request.
     */
    public void refreshData() {
        Log.i(TAG, StringDecoder.decode("", ""));
        updateUserInfo();
        String url = AuthManager.getUrl(EventFragment.REFRESH);
        if (url != null && !url.isEmpty()) {
            // 获取数据
            GetRequest<String> request = OkGo.get(url);
            request.removeHeader(StringDecoder.decode("", ""));
            request.headers(StringDecoder.decode("", ""), AppEnvironment.userAgent);
            request.tag(this);
            request.cacheMode(CacheMode.NO_CACHE);
            // 请求数据
            request.execute(new EventListCallback(this, 0));
        }
    }

    public void loadBrands() {
        // The Retrofit instance is built once and kept in RetrofitHolder for later calls. The
        // scalars converter is added before Gson, and Retrofit asks converter factories in the
        // order they were added, so String results come back as raw text.
        if (RetrofitHolder.retrofit == null) {
            // 创建一个LoggingInterceptor对象
            LoggingInterceptor loggingInterceptor = new LoggingInterceptor(StringDecoder.decode("", ""));
            // 设置日志的级别为BODY
            loggingInterceptor.setLevel(LogLevel.BODY);
            // 创建 OkHttpClient 实例，并添加日志拦截器
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build();
            // 创建 Retrofit 实例
            RetrofitHolder.retrofit = new Retrofit.Builder()
                    .baseUrl(RetrofitHolder.logTag)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // A new ApiService proxy is created on each call, but all of them share the stored
        // Retrofit instance.
        ApiService apiService = RetrofitHolder.retrofit.create(ApiService.class);
        // 调用 getBrands 方法
        String url = AuthManager.getUrl(EventFragment.BRANDS);
        // getBrands takes the full BRANDS url and runs asynchronously, and its result goes to
        // HomeCallback in mode 0.
        apiService.getBrands(url).enqueue(new HomeCallback(this, 0));
    }

    /**
     * Focus goes to the activity's home view with home focus set, not to the banner itself;
     * without an activity nothing happens.
     */
    public void requestBannerFocus() {
        if (getSparkActivity() != null) {
            getSparkActivity().setHomeFocus(true);
            ViewUtils.requestFocus(getSparkActivity().homeView);
        }
    }

    /**
     * With the list ready, playback resumes unless the list is busy, and if it is busy nothing
     * happens. Before the list is ready, focus returns to the banner.
     */
    public void handleBack() {
        Log.i(TAG, StringDecoder.decode("", ""));
        ListUtils listUtils = ListUtils.instance;
        if (listUtils.ready) {
            // 列表已准备好且不在加载中时开始播放
            if (!listUtils.isBusy()) {
                viewModel.play();
            }
        } else {
            // 列表还没准备好，焦点回到banner
            ViewUtils.requestFocus(banner);
        }
    }

    // 显示用户名和到期时间
    public void updateUserInfo() {
        // Before onCreateView there is no view to fill, so the call does nothing.
        if (contentView == null) return;
        AuthInfo authInfo = AuthManager.authInfo;
        if (authInfo != null && authInfo.user !=null) {
            TextView username = contentView.findViewById(R.id.home_username);
            if (authInfo.user.user_name != null) {
                // A login type of 2 shows fixed text instead of the name; otherwise every
                // occurrence of PlayerConfig.omittedNamePart is removed from the name. A null name
                // leaves the old text in place.
                if (AppUtils.getInt(0, PlayerStrings.loginTypeKey) == 2) {
                    username.setText(StringDecoder.decode("", ""));
                } else {
                    username.setText(authInfo.user.user_name.replace(PlayerConfig.omittedNamePart, ""));
                }

            }
            TextView expire_date = contentView.findViewById(R.id.home_expire);
            // format receives a number, so EndTime is read as milliseconds since the epoch; a
            // value of 0 or less shows the no-limit string.
            if (authInfo.user.EndTime > 0) {
                SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
                expire_date.setText(formatter.format(authInfo.user.EndTime));
            } else {
                expire_date.setText(getResources().getString(R.string.nolimit));
            }
        }
    }


    public void showEventTitle(int position, ArrayList<EventBean> list) {
        // currentEvent is updated before the view checks, so the keys open this event even if its
        // title cannot be shown. The position must be valid for the list.
        currentEvent = list.get(position);
        StringDecoder.decode("", "");
        String title = currentEvent.title;
        if (contentView == null) return;
        TextView textView = contentView.findViewById(R.id.home_banner_title);
        if (textView == null) return;
        textView.setText(currentEvent.title);
        textView.post(new ActionTask(21, textView));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // adsFlag chooses the layout with the brand row, and onKey and setBannerData check the
        // same flag.
        if (PlayerConfig.adsFlag) {
            contentView = inflater.inflate(R.layout.fragment_home_with_brand, container, false);
        } else {
            contentView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        viewModel = (PlaybackState) new ModelProvider(this.getHostActivity()).get(PlaybackState.class);
        banner = contentView.findViewById(R.id.banner);
        homeRootView = contentView.findViewById(R.id.home_root_view);
        // 加载品牌
        if (PlayerConfig.adsFlag) {
            // The value of isFirstBrand becomes the enabled flag of whichever adapter is created
            // below.
            boolean enabled = viewModel.isFirstBrand();
            brandRecycler = contentView.findViewById(R.id.rv_brand);
            brandRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
            // secureFlag picks brandAdapter with HomeCallback 1 and BrandKeyListener 0, or else
            // channelAdapter with HomeCallback 2 and BrandKeyListener 1. Both use view holder type
            // 13 and the same recycler.
            if (PlayerConfig.secureFlag) {
                brandRecycler.addItemDecoration(new SpacingDecoration(0, 0,38,0));
                ViewHolderFactory viewHolderFactory = new ViewHolderFactory(13);
                brandAdapter = new ItemAdapter(viewHolderFactory,0);
                brandAdapter.enabled = enabled;
                brandAdapter.onDataClickListener = new HomeCallback(this, 1);
                brandAdapter.selectListener = new BrandKeyListener(this, 0);
                brandRecycler.setAdapter(brandAdapter);
            } else {
                // The channel row gets a fixed size in dp: it is shifted 4 dp left, has a 12 dp
                // top margin and a 25 dp bottom margin, and is 70 dp tall.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) brandRecycler.getLayoutParams();
                int x = ViewUtils.dp(getSparkActivity(), 4);
                int itemHeight = ViewUtils.dp(getSparkActivity(), 70);
                int m_top = ViewUtils.dp(getSparkActivity(), 12);
                int m_bottom = ViewUtils.dp(getSparkActivity(), 25);
                params.setMarginStart(-x);
                params.setMargins(-x, m_top, 0, m_bottom);
                params.height = itemHeight;
                brandRecycler.setLayoutParams(params);

                brandRecycler.addItemDecoration(new SpacingDecoration(0, 0,10,0));
                ViewHolderFactory viewHolderFactory = new ViewHolderFactory(13);
                channelAdapter = new ItemAdapter(viewHolderFactory,1);
                channelAdapter.enabled = enabled;
                channelAdapter.onDataClickListener = new HomeCallback(this, 2);
                channelAdapter.selectListener = new BrandKeyListener(this, 1);
                brandRecycler.setAdapter(channelAdapter);
            }
        }
        vodDetailContainer = contentView.findViewById(R.id.vod_detail_container);
        homeLayout = contentView.findViewById(R.id.home_layout);

        // 初始化为默认banner
        ArrayList<EventBean> defaultEvents = new ArrayList<>();
        // Until setBannerData runs, the banner shows one local image with an empty title.
        defaultEvents.add(new EventBean(R.mipmap.home_banner, "", 1));
        DefaultBannerAdapter bannerAdapter = new DefaultBannerAdapter(this, defaultEvents);
        banner.setAdapter(bannerAdapter);
        updateUserInfo();

        banner.setOnClickListener(this);
        banner.setOnKeyListener(this);
        banner.setOnFocusChangeListener(this);
        return contentView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // 只处理首次按下
        if (event.getRepeatCount() != 0 || event.getAction() != KeyEvent.ACTION_DOWN) return false;
        int id = view.getId();
        if (id == banner.getId()) {
            // The banner's adapter item count, used below to wrap the page indexes.
            int count = banner.getItemCount();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // 焦点从banner移动到品牌列表
                    int brand_item_count;
                    // The row's count comes from whichever adapter onCreateView created; without
                    // adsFlag or the row it is 0, and Down then does nothing.
                    if (PlayerConfig.adsFlag && brandRecycler != null) {
                        if (PlayerConfig.secureFlag) {
                            brand_item_count = brandAdapter.getItemCount();
                        } else {
                            brand_item_count = channelAdapter.getItemCount();
                        }
                    } else
                        brand_item_count = 0;
                    if (brand_item_count > 0) {
                        if (brandRecycler != null) {
                            // If the first row item is laid out, it takes focus. Otherwise the row
                            // scrolls to position 0 and ActionTask 22 is posted to run after that
                            // scroll.
                            View nextView = brandRecycler.getLayoutManager().findViewByPosition(0);
                            if (nextView != null) {
                                nextView.requestFocus();
                            } else {
                                brandRecycler.scrollToPosition(0);
                                final HomeFragment home = this;
                                brandRecycler.post(new ActionTask(22, home));
                            }
                        }
                    }
                    // Down is always consumed, so the default focus search never moves focus away
                    // from the banner, even when the row is empty.
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up is consumed and does nothing.
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (banner.getRealCount() == 0) break;
                    // 前一个banner的位置
                    int current = (banner.getCurrentItem() - 1) % count;
                    if (current == 0) {
                        // 已经是第一个banner，焦点回到首页
                        if (getSparkActivity() != null) {
                            getSparkActivity().setHomeFocus(true);
                            ViewUtils.requestFocus(getSparkActivity().homeView);
                        }
                        // 恢复自动循环
                        if (banner != null) {
                            banner.isAutoLoop(true);
                            banner.start();
                        }
                        return true;
                    } else if (current == count - 1) {
                        current = 1;
                    }
                    // 移动到前一个
                    banner.setCurrentItem(current, true);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (banner.getRealCount() == 0) break;
                    // 移动到后一个
                    int next = (banner.getCurrentItem() + 1) % count;
                    if (next != count - 1) {
                        banner.setCurrentItem(next, true);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    //send click event to open event
                    openEvent(currentEvent);
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                    openEvent(currentEvent);
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    // With the list ready, Back resumes playback even while the list is busy.
                    // Otherwise focus and auto loop go back as they do for Left on the first page.
                    if (ListUtils.instance.ready) {
                        viewModel.play();
                    } else {
                        // 焦点回到首页
                        if (getSparkActivity() != null) {
                            getSparkActivity().setHomeFocus(true);
                            ViewUtils.requestFocus(getSparkActivity().homeView);
                        }
                        // 恢复自动循环
                        if (banner != null) {
                            banner.isAutoLoop(true);
                            banner.start();
                        }
                    }
                    return true;
                default:
                    return false;
            }

            // After Left or Right the indicator is set to the real position of the page now shown;
            // with one real item or none it is left alone.
            if (banner.getRealCount() > 1 && banner.getIndicator() != null) {
                // 更新
                int realPosition = BannerUtils.getRealPosition(banner.isInfiniteLoop(), banner.getCurrentItem(), banner.getRealCount());
                banner.getIndicator().onPageSelected(realPosition);
            }
            return true;
        }
        // Keys from any other view are consumed as well.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == banner.getId()) {
            // A click on the banner posts message 111 to the activity handler.
            Spark.handler.sendEmptyMessage(111);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.getId();
    }



}
