package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The activity's one shared state. */
public class PlaybackState extends ViewModel {
    /** Set when a page asks for the playing list to play (the player takes over from the menu). */
    public final MutableLiveData<Boolean> playRequest = new MutableLiveData<>();
    /** Whether the home page's brand row takes focus (the brands come first). */
    public boolean firstBrand = true;

    public void play() {
        playRequest.setValue(true);
    }

    public boolean isFirstBrand() {
        return firstBrand;
    }
}
