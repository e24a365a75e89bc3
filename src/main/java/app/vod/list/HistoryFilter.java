/*
 * Filters the adapter's history list, ignoring the query text, and keeps only entries whose
 * content can still be resolved. Outside adult mode it also drops entries tied to channels of
 * level 18 or above. Entries with no type but an address are classified by address and get their
 * type set in place. publishResults then swaps the adapter's list for the result, so a later run
 * filters the already filtered list.
 */
package app.vod.list;

import android.widget.Filter;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import app.epg.ChannelGroups;
import app.epg.EpgUtils;
import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.HistoryBean;
import strings.StringDecoder;

public final class HistoryFilter extends Filter {
    public final HistoryAdapter adapter;

    public HistoryFilter(HistoryAdapter historyAdapter) {
        this.adapter = historyAdapter;
    }

    @Override
    public final android.widget.Filter.FilterResults performFiltering(CharSequence charSequence) {
        android.widget.Filter.FilterResults filterResults = new android.widget.Filter.FilterResults();
        ArrayList arrayList = new ArrayList();
        String str = StringDecoder.decode("", "");
        String str2 = StringDecoder.decode("", "");
        this.adapter.items.size();
        this.adapter.videoType2.name();
        if (this.adapter.items != null) {
            int i = 0;
            while (i < this.adapter.items.size()) {
                HistoryBean historyBean = (HistoryBean) this.adapter.items.get(i);
                // The age check applies only outside adult mode. Live and playback entries are
                // dropped for a restricted channel. VOD entries are dropped only when their chid
                // maps to a known, restricted channel. Untyped entries pass this check.
                if (!Spark.adultMode) {
                    Constants.VIDEO_TYPE videoType = historyBean.type;
                    if (videoType != Constants.VIDEO_TYPE.BSLIVE && videoType != Constants.VIDEO_TYPE.BSPALYBACK) {
                        if (videoType == Constants.VIDEO_TYPE.BSVOD && ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(historyBean.chid) != null && ((ChannelBean) ChannelGroups.channelsById.get(historyBean.chid)).getLevel() >= 18) {
                            String str3 = StringDecoder.decode("", "");
                            String str4 = StringDecoder.decode("", "");
                            Log.i(str3, str4);
                            i++;
                            continue;
                        }
                    } else if (ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(historyBean.chid) != null && ((ChannelBean) ChannelGroups.channelsById.get(historyBean.chid)).getLevel() >= 18) {
                        String str5 = StringDecoder.decode("", "");
                        String str6 = StringDecoder.decode("", "");
                        Log.i(str5, str6);
                        i++;
                        continue;
                    }
                }
                // Live entries need a known channel, and playback entries also need a matching
                // guide entry. VOD and static entries are always kept. Any other typed entry, or
                // one with neither type nor address, is dropped.
                if (historyBean.type == Constants.VIDEO_TYPE.BSLIVE) {
                    if (ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(historyBean.chid) != null) {
                        arrayList.add(historyBean);
                    }
                } else if (historyBean.type == Constants.VIDEO_TYPE.BSPALYBACK) {
                    if (ChannelGroups.channelsById != null && ChannelGroups.channelsById.get(historyBean.chid) != null && EpgUtils.findEpg(historyBean.chid, historyBean.subId) != null) {
                        arrayList.add(historyBean);
                    }
                } else if (historyBean.type == Constants.VIDEO_TYPE.BSVOD || historyBean.type == Constants.VIDEO_TYPE.STATIC) {
                    arrayList.add(historyBean);
                } else if (historyBean.type == null && historyBean.address != null) {
                    if (historyBean.address.contains(StringDecoder.decode("", ""))) {
                        arrayList.add(historyBean);
                        historyBean.type = Constants.VIDEO_TYPE.BSLIVE;
                    } else if (historyBean.address.contains(StringDecoder.decode("", ""))) {
                        // For the second address marker, a found guide entry makes the entry
                        // playback; otherwise it becomes VOD.
                        if (EpgUtils.findEpg(historyBean.chid, historyBean.subId) == null) {
                            arrayList.add(historyBean);
                            historyBean.type = Constants.VIDEO_TYPE.BSVOD;
                        } else {
                            arrayList.add(historyBean);
                            historyBean.type = Constants.VIDEO_TYPE.BSPALYBACK;
                        }
                    } else {
                        arrayList.add(historyBean);
                        historyBean.type = Constants.VIDEO_TYPE.BSVOD;
                    }
                }
                i++;
            }
        }
        filterResults.count = arrayList.size();
        filterResults.values = arrayList;
        String str7 = StringDecoder.decode("", "");
        String str8 = StringDecoder.decode("", "");
        this.adapter.videoType2.name();
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, android.widget.Filter.FilterResults filterResults) {
        List list = (List) filterResults.values;
        HistoryAdapter historyAdapter = this.adapter;
        historyAdapter.items = list;
        String str = StringDecoder.decode("", "");
        String str2 = StringDecoder.decode("", "");
        this.adapter.videoType2.name();
        this.adapter.notifyDataSetChanged();
    }
}
