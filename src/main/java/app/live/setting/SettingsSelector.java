/*
 * Opens a section of the live settings dialog when given a section title; any other mode formats
 * one element of a collection as text. For the Source, Subtitles_Language and Display_mode titles
 * it builds the section's data from the current channel and playback state, installs the handlers
 * that act on a choice, and inflates that section's panel the first time it is needed. It then
 * fills the panel's list and switches the dialog to it with a starting row focused. The dialog
 * keeps each inflated binding, so later visits reuse the views and only refresh the handlers and
 * items.
 */
package app.live.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelManager;
import app.decoration.SpacingDecoration;
import binding.BaseBinding;
import binding.BindingInflater;
import binding.ContainerBinding;
import binding.FullscreenSettingBinding;
import binding.SettingBinding;
import binding.SubSettingBinding;
import checks.NullChecks;
import functions.Callback;

import com.uplay.android.babu.R;

import app.player.PlayerConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.Source;

import strings.StringDecoder;

public final class SettingsSelector implements Callback {
    /**
     * 0 opens sections and expects a LiveSettingsController as target; any other value expects a
     * Collection target.
     */
    public final int mode;
    public final Object target;

    public SettingsSelector(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        Object target = this.target;
        switch (mode) {
            case 0:
                {
                    String str = (String) obj;
                    // The title must be non-null, and the target is taken as the controller that
                    // owns the activity.
                    NullChecks.checkParameter(str, StringDecoder.decode("", ""));
                    LiveSettingsController liveSettingsController = (LiveSettingsController) target;
                    // With no current channel the call does nothing at all, whatever the title.
                    ChannelBean value = (ChannelBean) liveSettingsController.spark.playbackState.channel.getValue();
                    if (value != null) {
                        List<ChannelBean.SourcesBean> sources = value.getSources();
                        NullChecks.checkExpression(sources, StringDecoder.decode("", ""));
                        ArrayList sourceList = new ArrayList<>();
                        // Sources with an empty sub title are skipped, and the rest become Source
                        // items in their original order; each kept source must have an address,
                        // and the channel's source list must be non-null.
                        for (ChannelBean.SourcesBean sourcesBean : sources) {
                            if (TextUtils.isEmpty(sourcesBean.getSubTitle())) {
                                continue;
                            }
                            int id = sourcesBean.getId();
                            String address = sourcesBean.getAddress();
                            NullChecks.checkExpression(address, StringDecoder.decode("", ""));
                            String subTitle = sourcesBean.getSubTitle();
                            if (subTitle == null) {
                                subTitle = "";
                            }
                            List emptyList = Collections.emptyList();
                            sourceList.add(new Source(id, address, subTitle, emptyList, false, 0, false));
                        }
                        Spark spark = liveSettingsController.spark;
                        // The title is compared with localized strings, so the caller must pass
                        // text from the same resources; a title matching none of the three
                        // sections leaves the dialog untouched.
                        if (str.equals(spark.getString(R.string.Source))) {
                            int chid = value.getChid();
                            // Scans for an item that is already selected, and a default is chosen
                            // only when the scan reaches the end without finding one; an empty
                            // list skips this entirely.
                            if (!sourceList.isEmpty()) {
                                int size = sourceList.size();
                                int i = 0;
                                while (true) {
                                    if (i >= size) {
                                        // No source selected yet: pick the stored one for this channel, else the default
                                        String preferred = (String) ChannelManager.getInstance().preferredSources.get(String.valueOf(chid));
                                        if (preferred == null) {
                                            preferred = PlayerConfig.defaultSource;
                                        }
                                        // Finds the first source whose short title equals the
                                        // preferred one; for example, short titles A, B, C with B
                                        // preferred give index 1, while an unmatched preference
                                        // gives -1, which is clamped so the first source is
                                        // selected.
                                        Iterator it = sourceList.iterator();
                                        int index = 0;
                                        while (true) {
                                            if (!it.hasNext()) {
                                                index = -1;
                                                break;
                                            }
                                            if (Objects.equals(preferred, ((Source) it.next()).getShort_title())) {
                                                break;
                                            }
                                            index++;
                                        }
                                        ((Source) sourceList.get(index < 0 ? 0 : index)).setSelected(true);
                                        break;
                                    }
                                    if (((Source) sourceList.get(i)).isSelected()) {
                                        break;
                                    }
                                    i++;
                                }
                            }
                            LiveSettingHolder menu = liveSettingsController.getMenu();
                            // A fresh handler over this exact list is installed on each visit, so
                            // a choice indexes into the items shown now.
                            SelectionHandler selectionHandler = new SelectionHandler(spark, sourceList, liveSettingsController);
                            menu.getClass();
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            // Handlers are stored on the dialog held by the menu, which is where
                            // the dispatchers read them at click time.
                            LiveSettingDialog liveSettingDialog = menu.getLiveSettingDialog();
                            liveSettingDialog.sourceHandler = selectionHandler;
                            StringDecoder.decode("", "");
                            // The source panel is inflated into the dialog container only on the
                            // first visit; later visits go straight to refreshing its items.
                            if (liveSettingDialog.subBinding == null) {
                                Context context = liveSettingDialog.activity;
                                LayoutInflater from = LayoutInflater.from(context);
                                ContainerBinding containerBinding = (ContainerBinding) liveSettingDialog.rootBinding;
                                FrameLayout container = containerBinding.container;
                                liveSettingDialog.subBinding = (SubSettingBinding) BindingInflater.inflate(from, R.layout.view_live_setting_source, container);
                                // The typeface is loaded from an app asset and applied to the
                                // panel title.
                                Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode("", ""));
                                SubSettingBinding subSettingBinding = liveSettingDialog.subBinding;
                                if (subSettingBinding != null) {
                                    TextView title = subSettingBinding.title;
                                    if (title != null) {
                                        title.setTypeface(createFromAsset);
                                    }
                                }
                                SubSettingBinding subSettingBinding2 = liveSettingDialog.subBinding;
                                if (subSettingBinding2 != null) {
                                    RecyclerView recyclerView = subSettingBinding2.list;
                                    if (recyclerView != null) {
                                        recyclerView.setAdapter(liveSettingDialog.sourceAdapter);
                                    }
                                }
                                // Clicks in the source list reach the dialog through a mode-1
                                // dispatcher, which forwards them to whichever sourceHandler is
                                // current.
                                SettingsDispatcher settingsDispatcher = new SettingsDispatcher(liveSettingDialog, 1);
                                liveSettingDialog.sourcePresenter.listener = settingsDispatcher;
                            }
                            // Replaces the list items, then switches the dialog to the source
                            // panel; the binding must exist by this point, which checkNotNull
                            // enforces.
                            GridUtils.replaceItems(liveSettingDialog.sourceBridge, sourceList);
                            BaseBinding subSettingBinding3 = liveSettingDialog.subBinding;
                            NullChecks.checkNotNull(subSettingBinding3);
                            String message = StringDecoder.decode("", "");
                            View root = subSettingBinding3.root;
                            NullChecks.checkExpression(root, message);
                            liveSettingDialog.switchPanel(root, Panel.SOURCE);
                            SubSettingBinding subSettingBinding4 = liveSettingDialog.subBinding;
                            if (subSettingBinding4 != null) {
                                VerticalGridView gridView = subSettingBinding4.list;
                                if (gridView != null) {
                                    // Row 0 is focused whichever source is marked selected.
                                    GridUtils.selectAndFocus(gridView, 0);
                                }
                            }
                        } else if (str.equals(spark.getString(R.string.Subtitles_Language))) {
                            LiveSettingHolder menu = liveSettingsController.getMenu();
                            // The activity's current subtitle list is used directly as list items,
                            // after a non-null check.
                            ArrayList subtitles = spark.playbackState.subtitles;
                            NullChecks.checkExpression(subtitles, StringDecoder.decode("", ""));
                            String position;
                            // A stored position of 0 maps to the Top label and anything else to
                            // Bottom, matching MenuCallback mode 0, which stores 0 only for Top.
                            if (spark.playbackState.subtitlePosition == 0) {
                                position = spark.getString(R.string.Top);
                                NullChecks.checkExpression(position, StringDecoder.decode("", ""));
                            } else {
                                position = spark.getString(R.string.Bottom);
                                NullChecks.checkExpression(position, StringDecoder.decode("", ""));
                            }
                            // Language choices go to a mode-1 SelectionHandler carrying the
                            // current channel, and position choices to a mode-0 MenuCallback; both
                            // are installed again on every visit.
                            SelectionHandler selectionHandler = new SelectionHandler(liveSettingsController, spark, value);
                            MenuCallback menuCallback = new MenuCallback(spark, 0, liveSettingsController);
                            menu.getClass();
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            LiveSettingDialog liveSettingDialog = menu.getLiveSettingDialog();
                            liveSettingDialog.languageHandler = selectionHandler;
                            liveSettingDialog.positionCallback = menuCallback;
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            SettingBinding settingBinding = liveSettingDialog.settingBinding;
                            Context context = liveSettingDialog.activity;
                            // Only the first visit inflates the subtitle panel, which also keeps
                            // the spacing decoration below from being added more than once.
                            if (settingBinding == null) {
                                LayoutInflater from = LayoutInflater.from(context);
                                ContainerBinding containerBinding = (ContainerBinding) liveSettingDialog.rootBinding;
                                FrameLayout container = containerBinding.container;
                                liveSettingDialog.settingBinding = (SettingBinding) BindingInflater.inflate(from, R.layout.view_live_setting_subtitle, container);
                                Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode("", ""));
                                SettingBinding settingBinding2 = liveSettingDialog.settingBinding;
                                if (settingBinding2 != null) {
                                    TextView title = settingBinding2.title;
                                    if (title != null) {
                                        title.setTypeface(createFromAsset);
                                    }
                                }
                                SettingBinding settingBinding3 = liveSettingDialog.settingBinding;
                                if (settingBinding3 != null) {
                                    RecyclerView recyclerView = settingBinding3.list;
                                    if (recyclerView != null) {
                                        StringDecoder.decode("", "");
                                        // Eight density-independent pixels converted to raw pixels
                                        // and truncated: density 2.0 gives 16, and density 1.5
                                        // gives 12.
                                        int spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
                                        recyclerView.addItemDecoration(new SpacingDecoration(0, 0, spacing, 0));
                                    }
                                }
                                SettingBinding settingBinding4 = liveSettingDialog.settingBinding;
                                if (settingBinding4 != null) {
                                    RecyclerView recyclerView = settingBinding4.list;
                                    if (recyclerView != null) {
                                        recyclerView.setAdapter(liveSettingDialog.subtitleAdapter);
                                    }
                                }
                                // Language and position presenters get dispatchers of modes 3 and
                                // 4, which forward to languageHandler and positionCallback.
                                SettingsDispatcher settingsDispatcher = new SettingsDispatcher(liveSettingDialog, 3);
                                liveSettingDialog.languagePresenter.listener = settingsDispatcher;
                                SettingsDispatcher settingsDispatcher2 = new SettingsDispatcher(liveSettingDialog, 4);
                                liveSettingDialog.positionPresenter.listener = settingsDispatcher2;
                            }
                            ArrayObjectAdapter bridge = liveSettingDialog.subtitleBridge;
                            // The list is rebuilt from scratch on each visit: an optional language
                            // header with the subtitles, then a position header with the position
                            // menus.
                            bridge.clear();
                            boolean empty = subtitles.isEmpty();
                            // With no subtitles the language header and its rows are left out, but
                            // the position part is always shown.
                            if (!empty) {
                                String languageTitle = context.getString(R.string.language);
                                bridge.add(languageTitle);
                                // Adding at the current size appends the subtitles after the
                                // header.
                                bridge.addAll(bridge.size(), subtitles);
                            }
                            String positionTitle = context.getString(R.string.Position);
                            bridge.add(positionTitle);
                            ArrayList positions = liveSettingDialog.subtitlePositions;
                            // Each position menu is selected when its name equals the current
                            // label, so the stored position shows as chosen.
                            for (Menu positionMenu : (ArrayList<Menu>) positions) {
                                positionMenu.setSelected(position.equals(positionMenu.getName()));
                            }
                            bridge.addAll(bridge.size(), positions);
                            BaseBinding settingBinding5 = liveSettingDialog.settingBinding;
                            NullChecks.checkNotNull(settingBinding5);
                            String message = StringDecoder.decode("", "");
                            View root = settingBinding5.root;
                            NullChecks.checkExpression(root, message);
                            liveSettingDialog.switchPanel(root, Panel.SUBTITLE);
                            SettingBinding settingBinding6 = liveSettingDialog.settingBinding;
                            if (settingBinding6 != null) {
                                VerticalGridView gridView = settingBinding6.list;
                                if (gridView != null) {
                                    // With subtitles, row 1 is the first subtitle; for example,
                                    // two subtitles give rows language, sub 1, sub 2, Position,
                                    // then the positions, so sub 1 is focused. Without subtitles,
                                    // row 0 is the Position header and row 1 the first position
                                    // menu, so either way focus lands below a header.
                                    GridUtils.selectAndFocus(gridView, 1);
                                }
                            }
                        } else if (str.equals(spark.getString(R.string.Display_mode))) {
                            LiveSettingHolder menu = liveSettingsController.getMenu();
                            // The two-argument MenuCallback fixes mode 1, so a display mode choice
                            // sets the player's resize mode.
                            MenuCallback menuCallback = new MenuCallback(liveSettingsController, spark);
                            menu.getClass();
                            StringDecoder.decode("", "");
                            LiveSettingDialog liveSettingDialog = menu.getLiveSettingDialog();
                            liveSettingDialog.displayModeCallback = menuCallback;
                            // Inflated once like the other panels, with the menu adapter and a
                            // mode-0 dispatcher that updates the selection marks before calling
                            // displayModeCallback.
                            if (liveSettingDialog.listBinding == null) {
                                Context context = liveSettingDialog.activity;
                                LayoutInflater from = LayoutInflater.from(context);
                                ContainerBinding containerBinding = (ContainerBinding) liveSettingDialog.rootBinding;
                                FrameLayout container = containerBinding.container;
                                liveSettingDialog.listBinding = (FullscreenSettingBinding) BindingInflater.inflate(from, R.layout.view_live_setting_fullscreen, container);
                                Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode("", ""));
                                FullscreenSettingBinding listBinding = liveSettingDialog.listBinding;
                                if (listBinding != null) {
                                    TextView title = listBinding.title;
                                    if (title != null) {
                                        title.setTypeface(createFromAsset);
                                    }
                                }
                                FullscreenSettingBinding listBinding2 = liveSettingDialog.listBinding;
                                if (listBinding2 != null) {
                                    RecyclerView recyclerView = listBinding2.list;
                                    if (recyclerView != null) {
                                        recyclerView.setAdapter(liveSettingDialog.menuAdapter);
                                    }
                                }
                                SettingsDispatcher settingsDispatcher = new SettingsDispatcher(liveSettingDialog, 0);
                                liveSettingDialog.menuPresenter.listener = settingsDispatcher;
                            }
                            ArrayList screenModes = liveSettingDialog.screenModes;
                            // The screen modes keep whatever selection marks they already carry;
                            // this branch only re-publishes them, switches panels and focuses row
                            // 0.
                            GridUtils.replaceItems(liveSettingDialog.menuBridge, screenModes);
                            BaseBinding listBinding3 = liveSettingDialog.listBinding;
                            NullChecks.checkNotNull(listBinding3);
                            String message = StringDecoder.decode("", "");
                            View root = listBinding3.root;
                            NullChecks.checkExpression(root, message);
                            liveSettingDialog.switchPanel(root, Panel.DISPLAY_MODE);
                            FullscreenSettingBinding listBinding4 = liveSettingDialog.listBinding;
                            if (listBinding4 != null) {
                                VerticalGridView gridView = listBinding4.list;
                                if (gridView != null) {
                                    GridUtils.selectAndFocus(gridView, 0);
                                }
                            }
                        }
                    }
                    return Callback.UNIT;
                }
            // Target must be a Collection here, or the cast fails; for a list that contains
            // itself, that element prints as (this Collection), and a null element prints as null.
            default:
                // Element formatting for a collection's string form
                return obj == (Collection) target ? "(this Collection)" : String.valueOf(obj);
        }
    }
}
