package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SubtitleMenu;

/** The activity's one shared state. */
public class PlaybackState extends ViewModel {
    /** The live channel that plays. */
    public final MutableLiveData<ChannelBean> channel = new MutableLiveData<>();
    /** The subtitle languages of what plays, and the chosen one's index. */
    public final ArrayList<SubtitleMenu> subtitles = new ArrayList<>();
    public int subtitleIndex = -1;
    /** Where subtitles show: 0 top, 1 bottom; the label names it. */
    public int subtitlePosition;
    public final MutableLiveData<String> subtitlePositionLabel = new MutableLiveData<>();
}
