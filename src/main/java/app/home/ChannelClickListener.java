/*
 * Reacts to a pick in the owner's channel list by switching the owner from poster to player and
 * starting the chosen channel. For a position inside the list it marks the owner's session started
 * unless the category id is -5. It then hands the channel and the owner's resolved group to the
 * shared ListUtils, builds a ChannelFragment and swaps it into vod_detail_container without a
 * back-stack entry. Mode 0 and every other mode run these same steps and differ only in the order
 * of the checks.
 */
package app.home;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.uplay.android.babu.R;

import app.vod.list.ChannelListAdapter;
import app.vod.list.OnSelectionListener;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.ListUtils;

public final class ChannelClickListener implements OnSelectionListener {


    /**
     * Selects the branch in onSelect: 0 takes the first case and any other value takes the default
     * one.
     */
    public final int mode;
    public final PlaybackPosition owner;
    public final int categoryId;

    public ChannelClickListener(PlaybackPosition owner, int categoryId, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.categoryId = categoryId;
    }

    @Override
    public void onSelect(int position, View view) {
        switch (mode) {
            case 0: {
                // In mode 0 the poster and player are swapped before the bounds check, so an
                // out-of-range position still shows the player but starts no channel.
                PlaybackPosition vodDetailFragment = owner;
                vodDetailFragment.posterView.setVisibility(View.INVISIBLE);
                vodDetailFragment.playerView.setVisibility(View.VISIBLE);
                if (categoryId != -5) {
                    owner.sessionState.started = true;
                }

                if (position < owner.channelListAdapter.items.size()) {
                    ChannelBean selectedChannel = (ChannelBean) owner.channelListAdapter.items.get(position);

                    ListUtils.instance.selectChannel(selectedChannel, vodDetailFragment.resolveGroup(vodDetailFragment.groupKey));
                    ChannelFragment channelFragment = ListUtils.instance.createFragment(vodDetailFragment,vodDetailFragment.playerView, PlaybackPosition.ORDER_DIRECT,vodDetailFragment.posterView);

                    FragmentTransaction transaction = vodDetailFragment.getFragmentManager().beginTransaction();
                    transaction.replace(R.id.vod_detail_container, channelFragment);
                    // The replacement is kept off the back stack, so Back cannot pop it to return
                    // to the previous channel fragment.
                    transaction.disallowAddToBackStack();
                    transaction.commit();

                }
            }

            break;

            default: {
                ChannelListAdapter channelListAdapter = owner.channelListAdapter;
                // The default branch checks that the adapter exists and the position is inside its
                // items before any view changes; with 3 items, positions 0 to 2 pass and 3 does
                // nothing.
                if (channelListAdapter != null && position <= channelListAdapter.items.size() - 1) {
                    if (categoryId != -5) {
                        owner.sessionState.started = true;
                    }
                    ChannelBean channel = (ChannelBean) owner.channelListAdapter.items.get(position);
                    owner.posterView.setVisibility(View.INVISIBLE);
                    owner.playerView.setVisibility(View.VISIBLE);
                    ListUtils.instance.selectChannel(channel, owner.resolveGroup(owner.groupKey));
                    ChannelFragment channelFragment = ListUtils.instance.createFragment(owner, owner.playerView, PlaybackPosition.ORDER_DIRECT, owner.posterView);
                    FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
                    transaction.replace(R.id.vod_detail_container, channelFragment);
                    transaction.disallowAddToBackStack();
                    transaction.commit();
                }
            }
            break;
        }

    }
}
