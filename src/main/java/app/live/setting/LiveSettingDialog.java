/*
 * Builds a transparent settings dialog pinned to the end edge of the screen, and the leanback list
 * adapters that feed it. The constructor inflates a container layout and wraps it in a Dialog
 * whose key events go to DialogKeyListener. It pairs a SettingPresenter of a given kind with an
 * ArrayObjectAdapter and an ItemBridgeAdapter for the source, setting and menu lists. The subtitle
 * list instead uses a class selector that picks a presenter by item class. It also prepares two
 * fixed two-item menus, screen modes and subtitle positions. showMainPanel inflates the main panel
 * once, on its first call, and swaps it into the container through switchPanel, which also records
 * currentPanel.
 */
package app.live.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.uplay.android.babu.R;

import java.util.ArrayList;

import binding.BaseBinding;
import binding.BindingInflater;
import binding.ContainerBinding;
import binding.FullscreenSettingBinding;
import binding.SettingBinding;
import binding.SubSettingBinding;
import checks.NullChecks;
import collections.ArrayCollection;
import layouts.LiveSettingMainBinding;
import ui.DialogKeyListener;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

/**
 * Collaborators built here (DialogKeyListener, SettingAction, SettingsDispatcher, IndexUpdater)
 * receive this instance, so its public fields are the state they can reach.
 */
public final class LiveSettingDialog {
    /**
     * Applied to the window in the constructor: the panel is only as wide as its content but spans
     * the full height.
     */
    public final int dialogWidth;
    public final int dialogHeight;

    /**
     * The subtitle list mixes String, SubtitleMenu and Menu items, and this adapter hands each one
     * to the presenter that subtitleBridge's selector picks for its class.
     */
    public final ItemBridgeAdapter subtitleAdapter;
    public final ArrayObjectAdapter subtitleBridge;
    public final SettingPresenter settingPresenter;
    public final ArrayObjectAdapter settingBridge;
    public final ItemBridgeAdapter settingAdapter;
    public final SettingPresenter menuPresenter;
    public final ArrayObjectAdapter menuBridge;
    public final ItemBridgeAdapter menuAdapter;

    public final SettingPresenter sourcePresenter;
    public final ArrayObjectAdapter sourceBridge;
    public final ItemBridgeAdapter sourceAdapter;

    public final SettingPresenter languagePresenter;
    public final SettingPresenter positionPresenter;

    public final BaseBinding rootBinding;
    /**
     * Not final; getDialog fails if this is null.
     */
    public Dialog dialog;
    /**
     * Stays null until the first showMainPanel call, and that null check is what makes the
     * inflation happen only once.
     */
    public LiveSettingMainBinding mainBinding;
    public FullscreenSettingBinding listBinding;
    public SubSettingBinding subBinding;
    public SettingBinding settingBinding;
    public final Activity activity;
    public final ArrayList items;
    public MenuCallback settingCallback;
    public MenuCallback positionCallback;
    public MenuCallback displayModeCallback;
    public SelectionHandler sourceHandler;
    public SelectionHandler languageHandler;
    /**
     * Starts as MAIN, and in this class only switchPanel changes it.
     */
    public Panel currentPanel;
    public SettingAction action;
    public final ArrayList screenModes;
    public final ArrayList subtitlePositions;
    /**
     * The row that showMainPanel selects and focuses; nothing in this class assigns it, so it
     * stays 0 unless a collaborator sets it.
     */
    public int gridOffset;

    public LiveSettingDialog(Activity activity) {
        NullChecks.checkParameter(activity, StringDecoder.decode("", ""));
        StringDecoder.decode("", "");
        NullChecks.checkParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        this.dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        // Inflated with no parent, so the root is free to become the dialog's content view below.
        BaseBinding rootBinding = BindingInflater.inflate(LayoutInflater.from(activity), R.layout.layout_live_setting_container, null);
        NullChecks.checkExpression(rootBinding, StringDecoder.decode("", ""));
        this.rootBinding = rootBinding;
        String label = StringDecoder.decode("", "");
        View rootView = this.rootBinding.root;
        NullChecks.checkExpression(rootView, label);
        StringDecoder.decode("", "");
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, end-aligned window that lets outside touches through but keeps key focus
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(this.dialogWidth, this.dialogHeight);
            window.setGravity(Gravity.END);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Gives the listener both this instance and the dialog, so key handling can use the panel
        // state as well as the window.
        dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
        StringDecoder.decode("", "");
        this.dialog = dialog;
        // The number is the presenter kind, which indexes SettingPresenter's layout table: 2 is a
        // source row, 1 a setting row and 0 a menu row.
        this.sourcePresenter = new SettingPresenter(2);
        this.sourceBridge = new ArrayObjectAdapter(this.sourcePresenter);
        this.sourceAdapter = new ItemBridgeAdapter(this.sourceBridge);
        this.settingPresenter = new SettingPresenter(1);
        this.settingBridge = new ArrayObjectAdapter(this.settingPresenter);
        this.settingAdapter = new ItemBridgeAdapter(settingBridge);
        this.menuPresenter = new SettingPresenter(0);
        this.menuBridge = new ArrayObjectAdapter(this.menuPresenter);
        this.menuAdapter = new ItemBridgeAdapter(this.menuBridge);
        // Kinds 5, 4 and 3 give a text row, a subtitle row and a menu row; the selector below maps
        // String, SubtitleMenu and Menu items to them.
        SettingPresenter textPresenter = new SettingPresenter(5);
        this.languagePresenter = new SettingPresenter(4);
        this.positionPresenter = new SettingPresenter(3);
        ClassPresenterSelector selector = new ClassPresenterSelector();
        selector.addClassPresenter(String.class, textPresenter);
        selector.addClassPresenter(SubtitleMenu.class, this.languagePresenter);
        selector.addClassPresenter(Menu.class, this.positionPresenter);
        this.subtitleBridge = new ArrayObjectAdapter(selector);
        this.subtitleAdapter = new ItemBridgeAdapter(subtitleBridge);
        this.items = new ArrayList<>();
        String originalLabel = activity.getString(R.string.original);
        NullChecks.checkExpression(originalLabel, StringDecoder.decode("", ""));
        // Only the first screen-mode entry is built with true; full screen, top and bottom are all
        // built with false.
        Menu originalMenu = new Menu(originalLabel, true);
        String fullScreenLabel = activity.getString(R.string.full_screen);
        NullChecks.checkExpression(fullScreenLabel, StringDecoder.decode("", ""));
        ArrayCollection modeItems = new ArrayCollection(new Menu[] {originalMenu, new Menu(fullScreenLabel, false)}, true);
        this.screenModes = new ArrayList<>(modeItems);
        String topLabel = activity.getString(R.string.Top);
        NullChecks.checkExpression(topLabel, StringDecoder.decode("", ""));
        Menu topMenu = new Menu(topLabel, false);
        String bottomLabel = activity.getString(R.string.Bottom);
        NullChecks.checkExpression(bottomLabel, StringDecoder.decode("", ""));
        ArrayCollection positionItems = new ArrayCollection(new Menu[] {topMenu, new Menu(bottomLabel, false)}, true);
        this.subtitlePositions = new ArrayList<>(positionItems);
        this.currentPanel = Panel.MAIN;
        action = new SettingAction(1, this);
    }

    /**
     * Returns the dialog when it is set; otherwise it calls the uninitialized-property helper, and
     * the trailing throw null ends the method abruptly even if that helper returns.
     */
    public final Dialog getDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog;
        } else {
            NullChecks.throwUninitialized(StringDecoder.decode("", ""));
            throw null;
        }
    }

    /**
     * On the first call it inflates the main layout into the container, gives the title the asset
     * typeface, binds the grid to settingAdapter and installs the click dispatcher and focus
     * callback on settingPresenter. Every call then shows the panel and focuses row gridOffset.
     */
    public final void showMainPanel() {
        if (this.mainBinding == null) {
            Context context = this.activity;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            FrameLayout container = ((ContainerBinding) rootBinding).container;
            this.mainBinding = (LiveSettingMainBinding) BindingInflater.inflate(layoutInflater, R.layout.view_live_setting_main, container);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode("", ""));
            LiveSettingMainBinding setting = this.mainBinding;
            if (setting != null) {
                TextView textView = setting.title;
                if (textView != null) {
                    textView.setTypeface(typeface);
                }
            }
            LiveSettingMainBinding setting2 = this.mainBinding;
            if (setting2 != null) {
                RecyclerView recyclerView2 = setting2.grid;
                if (recyclerView2 != null) {
                    recyclerView2.setAdapter(this.settingAdapter);
                }
            }
            // settingPresenter reads listener when it binds a row and viewHolderCallback when a
            // row's focus changes, so rows bound from here on get the dispatcher, and their focus
            // changes reach IndexUpdater.
            SettingsDispatcher clickHandler = new SettingsDispatcher(this, 2);
            SettingPresenter presenter = this.settingPresenter;
            presenter.listener = clickHandler;
            presenter.viewHolderCallback = new IndexUpdater(this);
        }
        BaseBinding binding = this.mainBinding;
        NullChecks.checkNotNull(binding);
        String mainRoot = StringDecoder.decode("", "");
        View mainView = binding.root;
        NullChecks.checkExpression(mainView, mainRoot);
        switchPanel(mainView, Panel.MAIN);
        LiveSettingMainBinding binding2 = this.mainBinding;
        if (binding2 != null) {
            VerticalGridView verticalGridView = binding2.grid;
            if (verticalGridView != null) {
                // Restores the grid's selection and focus at gridOffset each time the panel is
                // shown, not just on the first build.
                GridUtils.selectAndFocus(verticalGridView, this.gridOffset);
            }
        }
    }

    /**
     * Clearing the container first keeps exactly one panel in it. It also detaches a view shown
     * before, so a second showMainPanel call can re-add the same main view without the parent
     * conflict that addView would otherwise raise.
     */
    public final void switchPanel(View view, Panel panel) {
        ((ContainerBinding) this.rootBinding).container.removeAllViews();
        ((ContainerBinding) this.rootBinding).container.addView(view);
        this.currentPanel = panel;
    }
}
