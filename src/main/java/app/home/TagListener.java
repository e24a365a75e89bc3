/*
 * Handles the select and focus callbacks for the lists of a LiveChannelFragment; mode 1 treats the
 * view tag as a group id and any other mode treats it as a ChannelBean. Picking a channel first
 * resets playback through ListUtils if the fragment's userSelectedChannel flag is set, then hands
 * the channel over. Picking a group posts a refresh event and selects the group, asking for a
 * password first if the group is restricted and not yet unlocked. Focusing a channel shows its
 * EPG, and focusing a different group selects it at once, so groups change on focus as well as on
 * click.
 */
package app.home;

import android.app.Dialog;
import android.view.View;

import com.tencent.mars.xlog.Log;

import app.vod.list.ChannelAdapter;
import app.vod.list.GroupDialogClickListener;
import app.player.PlayerDismissListener;
import app.player.PlayerEvent;
import app.epg.ChannelGroups;
import app.epg.EpgUtils;
import app.common.ResultTask;

import java.util.HashMap;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Group;
import org.bitspark.android.utils.ListUtils;

import strings.StringDecoder;

public final class TagListener {
    /**
     * 1 gives the group-list handling and any other value gives the channel-list handling.
     */
    public final int mode;
    public final LiveChannelFragment owner;

    public void onSelect(View v, int position, Boolean isTabGroup) {
        LiveChannelFragment channel = owner;
        switch (mode) {
            default: {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isTabGroup);
                ChannelBean channelBean = (ChannelBean) v.getTag();
                // The flag is cleared before the reset, so only the first pick after it was set
                // stops the player and clears the cache.
                if (channel.userSelectedChannel) {
                    channel.userSelectedChannel = false;
                    ListUtils listUtils = ListUtils.instance;
                    listUtils.reset();
                    listUtils.player.stop();
                    listUtils.clearCache();
                }
                // A view with no ChannelBean tag still triggers the reset above but selects no
                // channel.
                if (channelBean != null) {
                    channel.onChannelSelected(isTabGroup, channelBean);
                }
                break;
            }
            case 1:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isTabGroup);
                channel.postPlayerEvent(PlayerEvent.REFRESH);

                Log.i(StringDecoder.decode("", ""), String.valueOf(v.isSelected()) + StringDecoder.decode("", "") + v.getTag());
                if (v.getTag() != null) {

                    // The group id is stored before the restriction check, so it stays current
                    // even if the password dialog is closed without unlocking.
                    channel.currentGroupId = (Integer) v.getTag();
                    HashMap groupMap = channel.groupMap;
                    if (groupMap != null && groupMap.get(channel.currentGroupId) != null) {
                        // Restriction is read from the fragment's own groupMap, and a group
                        // missing from that map is selected without a check.
                        boolean needAlertPassword = ((Group) channel.groupMap.get(channel.currentGroupId)).restrictedAccess;
                        if (needAlertPassword) {
                            // If restricted groups are already unlocked, the tip count is reset
                            // and the item is redrawn before the group is selected.
                            if (Spark.restrictedUnlocked) {
                                //show channelselector
                                LiveChannelFragment.restrictedTipCount = 0;
                                channel.groupAdapter.notifyItemChanged(position);
                                channel.postGroupSelect();
                            } else {
                                // isDialogShowing stops a second dialog from opening while one is
                                // up. GroupDialogClickListener receives the view and position for
                                // the result, and the dismiss listener is attached after the
                                // dialog is shown.
                                if (!channel.isDialogShowing) {
                                    channel.isDialogShowing = true;
                                    final ResultTask builder = new ResultTask(channel.getContext());
                                    builder.dialogListener = new GroupDialogClickListener(this, v, position, 1);
                                    Dialog dialog = builder.buildDialog();
                                    dialog.show();

                                    dialog.setOnDismissListener(new PlayerDismissListener(2,this));
                                }
                            }
                        } else {
                            channel.postGroupSelect();
                        }
                    } else {
                        channel.postGroupSelect();
                    }
                }
                break;
        }
    }

    public TagListener(LiveChannelFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public void onFocus(View v, boolean hasFocus) {
        LiveChannelFragment channel = owner;
        switch (mode) {
            default: {
                if (hasFocus) {
                    ChannelBean channelBean = (ChannelBean) v.getTag();
                    if (channelBean != null) {
                        // 展示EPG
                        int epg_id = EpgUtils.getEpgChannelId(channelBean);
                        channel.showEpgForChannel(epg_id);
                    }
                }
            }
            break;

            case 1: {
                if (v != null) {
                    // hasFocus is not read here. The id comparison makes repeated focus callbacks
                    // on the same group do nothing. Spark.groupType is taken from
                    // ChannelGroups.groupsByType and not from the fragment's groupMap.
                    if (channel.currentGroupId != ((Integer) v.getTag()).intValue()) {
                        channel.currentGroupId = (Integer) v.getTag();
                        if (ChannelGroups.groupsByType != null && ChannelGroups.groupsByType.get(channel.currentGroupId) != null) {
                            Spark.groupType = ((Group) ChannelGroups.groupsByType.get(channel.currentGroupId)).type;
                        }
                        channel.postGroupSelect();
                        // The channel highlighted in the old group is unselected and cleared from
                        // the adapter, so no stale selection remains after the group changes.
                        ChannelAdapter channelAdapter = channel.channelAdapter;
                        if (channelAdapter != null) {
                            View currentView = channelAdapter.currentView;
                            if (currentView != null) {
                                currentView.setSelected(false);
                                channel.channelAdapter.setCurrentView(null);
                            }
                        }
                    }
                } else {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
                break;
            }
        }
    }
}
