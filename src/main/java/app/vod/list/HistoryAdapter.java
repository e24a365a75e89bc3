/*
 * Shows watch-history rows with a visit time, a title and a second line that depends on the entry
 * type. The constructor starts a HistoryFilter, which replaces `items` with a filtered list once
 * its results are published. Until then the raw list is shown. The selected row comes from the
 * base class's position, and the highlight also needs a non-negative pendingPosition.
 */
package app.vod.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.epg.ChannelGroups;
import app.epg.EpgUtils;
import org.bitspark.android.Constants;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.HistoryBean;
import strings.StringDecoder;
import app.ui.ViewUtils;

public final class HistoryAdapter extends BaseHistoryAdapter implements Filterable {
    public OnSelectionListener selectListener;
    public final Constants.VIDEO_TYPE videoType2;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.getDefault());
    /**
     * Holds the caller's list at first, then the filtered list that HistoryFilter.publishResults
     * assigns.
     */
    public List items;

    static {
        StringDecoder.decode("", "");
    }

    public HistoryAdapter(List list, Constants.VIDEO_TYPE videoType) {
        super(videoType);
        this.videoType2 = videoType;
        this.items = list;
        // Filter.filter runs off the UI thread and delivers results later, so the first bind may
        // still see the unfiltered list.
        new HistoryFilter(this).filter(null);
    }

    @Override
    public final Filter getFilter() {
        return new HistoryFilter(this);
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;
        // A row is highlighted only when it is also selected; a move above the top sets
        // pendingPosition negative and turns the highlight off.
        boolean selected = this.position == i;
        boolean highlighted = selected && this.pendingPosition >= 0;
        historyViewHolder.itemView.setSelected(selected);
        HistoryBean historyBean = (HistoryBean) this.items.get(i);
        historyViewHolder.visitAtText.setText(this.dateFormat.format(historyBean.date));
        historyViewHolder.nameText.setText(historyBean.name);
        // Live entries whose channel is still known show the programme now on air. Other entries
        // show a formatted playback position.
        if (historyBean.type == Constants.VIDEO_TYPE.BSLIVE && ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(historyBean.chid) != null) {
            // A positive epgSameAs borrows another channel's guide. For example, chid 12 with
            // epgSameAs 40 reads the programmes of channel 40.
            int epgChid = ((ChannelBean) ChannelGroups.channelsById.get(Integer.valueOf(historyBean.chid))).getEpgSameAs() > 0 ? ((ChannelBean) ChannelGroups.channelsById.get(Integer.valueOf(historyBean.chid))).getEpgSameAs() : historyBean.chid;
            TextView programText = historyViewHolder.programNowText;
            ArrayList epgList = EpgUtils.getCurrentPrograms(epgChid);
            // Uses the first current programme, or an empty string when the guide has none.
            programText.setText(epgList != null && !epgList.isEmpty() ? ((EpgBeans.EpgBean) epgList.get(0)).getName() : "");
        } else {
            TextView textView = historyViewHolder.programNowText;
            Long lastPosition = historyBean.lastPosition;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.CHINESE);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("", "")));
            // The saved position is formatted in a fixed time zone and followed by the subtitle.
            textView.setText(simpleDateFormat.format(lastPosition) + " " + historyBean.subTitle);
        }
        if (highlighted) {
            historyViewHolder.nameText.setTextColor(-1);
            historyViewHolder.itemView.setBackgroundResource(org.bitspark.android.R.drawable.history_focus_bg);
        } else {
            // -1 is opaque white, and this value is 0xAFFFFFFF, white with alpha 0xAF, so
            // unhighlighted names are dimmed.
            historyViewHolder.nameText.setTextColor(-1342177281);
            historyViewHolder.itemView.setBackgroundResource(org.bitspark.android.R.drawable.history_unfocus_bg);
        }
        // A new click listener carrying this row's index is made on every bind, so recycled views
        // get the current position.
        historyViewHolder.itemView.setOnClickListener(new ItemClickListener(this, i, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = ViewUtils.inflateForAdapter(viewGroup, R.layout.history_item, viewGroup, false);
        HistoryViewHolder historyViewHolder = new HistoryViewHolder(inflate);
        historyViewHolder.nameText = (TextView) inflate.findViewById(R.id.history_name);
        historyViewHolder.programNowText = (TextView) inflate.findViewById(R.id.program_now);
        historyViewHolder.visitAtText = (TextView) inflate.findViewById(R.id.visit_at);
        return historyViewHolder;
    }
}
