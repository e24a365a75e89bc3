package app.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.uplay.android.babu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;

import app.epg.AuthManager;
import app.epg.EventFragment;
import app.vod.list.ChannelListAdapter;
import app.vod.list.ListScroller;
import app.vod.list.VodGroupAdapter;
import fragment.VodFragment;
import player.PlayerState;
import viewmodel.PlaybackState;

/** The VOD page's state and flags: its categories, the loading of a category, the answers about its items. */
public final class ConfigFlags {
    public static final String LOG_TAG = "VodPage";
    public static final String TAG = LOG_TAG;
    public static boolean hideGroups = false;
    /** Delayed steps on the main thread. */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** The VOD page's handler: message 3 loads the category whose id is arg1. */
    public static PageHandler mainHandler;
    public static PageHandler groupHandler;
    public static PlayerState playerState = PlayerState.IDLE;
    /** The row of the item chosen last. */
    public static View selectedView;
    public static boolean compactMode;

    public final VodFragment fragment;
    public final PlaybackState playParams;
    /** The remembered answers: whether an item (by id) plays by itself. */
    public final HashMap<String, Boolean> playStates = new HashMap<>();
    /** The categories by id, the favourites (-5) among them. */
    public SparseArray groups;
    public boolean loading;
    public VodGroupAdapter categoryAdapter;
    /** How far the category's item list is scrolled down. */
    public ListScroller scroller;
    public RecyclerView categoryView;
    public View compactFocusView;
    public View defaultFocusView;
    public PlaybackPosition detail;

    public ConfigFlags(VodFragment fragment, PlaybackState playParams) {
        this.fragment = fragment;
        this.playParams = playParams;
        mainHandler = new PageHandler(this, Looper.getMainLooper(), 7);
        groupHandler = mainHandler;
    }

    /** Fetches the categories; on the answer they are shown and the first one loaded. */
    public void loadCategories() {
        OkGo.<String>get(AuthManager.getUrl(EventFragment.VOD)).tag(fragment).cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                showCategories(JSON.parseArray(response.body(), Group.class));
            }
        });
    }

    public void showCategories(List<Group> list) {
        groups = new SparseArray();
        Group favorites = new Group();
        favorites.id = -5;
        favorites.type = -5;
        favorites.name = fragment.getString(R.string.Favorites);
        groups.put(favorites.id, favorites);
        for (Group group : list) {
            groups.put(group.id, group);
        }
        detail.groups = groups;
        categoryAdapter = new VodGroupAdapter(groups, fragment.requireActivity(), groupHandler);
        categoryView.setAdapter(categoryAdapter);
        groupHandler.sendMessage(Message.obtain(groupHandler, 3, (Integer) categoryAdapter.groupIds.get(0), 0));
    }

    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            loadCategory(msg.arg1);
        }
    }

    /** Lists a category's items: the favourites from the history, a restricted category's only when unlocked. */
    public void loadCategory(int id) {
        Group group = (Group) groups.get(id);
        if (id == -5) {
            showItems(id, Spark.recentHistory.getRecentChannels());
            return;
        }
        if (group.restrictedAccess && !Spark.restrictedUnlocked) {
            showItems(id, new ArrayList());
            return;
        }
        loading = true;
        OkGo.<String>get(AuthManager.appendToken(group.url)).tag(fragment).cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                showItems(id, JSON.parseArray(response.body(), ChannelBean.class));
            }

            @Override
            public void onFinish() {
                loading = false;
                Runnable task = categoryAdapter.pendingTask;
                categoryAdapter.pendingTask = null;
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    public void showItems(int id, List items) {
        ChannelListAdapter adapter = new ChannelListAdapter(fragment.getContext(), id, items);
        adapter.selectionListener = new ChannelClickListener(detail, id, 0);
        adapter.groupHandler = groupHandler;
        detail.groupKey = id;
        detail.channelListAdapter = adapter;
        detail.listView.setAdapter(adapter);
        // The list starts at its top: the back key scrolls it back there from as far as it has gone.
        detail.listView.clearOnScrollListeners();
        scroller = new ListScroller(detail.listView);
        detail.posterView.setVisibility(View.VISIBLE);
        detail.playerView.setVisibility(View.INVISIBLE);
        compactFocusView = detail.listView;
    }
}
