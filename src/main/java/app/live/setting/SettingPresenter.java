/*
 * A leanback Presenter whose kind picks both the row layout and the bind routine. Kinds 0 and 3
 * are menu rows, 1 setting rows, 2 source rows, 4 subtitle-language rows, and anything else a
 * String text row. onCreateViewHolder inflates layouts[kind]. Binding casts the item to that
 * kind's bean, puts it into the data binding, mirrors its selected flag where it has one, and
 * attaches the presenter's click callback and a key listener. Setting rows also get a focus
 * listener that reaches viewHolderCallback.
 */
package app.live.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.uplay.android.babu.R;

import binding.BindingInflater;
import checks.NullChecks;
import functions.Callback;
import layouts.MenuItemBinding;
import layouts.SettingItemBinding;
import layouts.SourceItemBinding;
import layouts.SubtitleItemBinding;
import layouts.TextItemBinding;
import ui.BindingViewHolder;
import ui.ItemKeyListener;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SettingBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

public final class SettingPresenter extends Presenter {
    /**
     * Must stay within 0 to 5, because onCreateViewHolder uses it as an array index.
     */
    public final int kind;
    /**
     * Read at bind time, so rows bound before this is assigned keep whatever value it held then,
     * null included.
     */
    public Callback listener;
    public IndexUpdater viewHolderCallback;

    public SettingPresenter(int type) {
        this.kind = type;
    }

    /**
     * Wraps the callback together with the row's item in a RowClickListener, so a click reports
     * which bean was pressed.
     */
    public static void setClickListener(View view, Object obj, Callback callback) {
        NullChecks.checkParameter(view, StringDecoder.decode("", ""));
        view.setOnClickListener(new RowClickListener(callback, 1, obj));
    }

    public static void setKeyListener(View view, Object obj) {
        NullChecks.checkParameter(view, StringDecoder.decode("", ""));
        view.setOnKeyListener(new ItemKeyListener(obj));
    }

    /**
     * Cancels the view's own animation, then recurses into children only while the parent still
     * reports transient state. For example, if cancelling the first of three children clears the
     * parent's state, the loop stops with i at 1.
     */
    public static void cancelAnimations(View view) {
        if (view != null && view.hasTransientState()) {
            view.animate().cancel();
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                int i = 0;
                while (view.hasTransientState() && i < childCount) {
                    int i2 = i + 1;
                    cancelAnimations(viewGroup.getChildAt(i));
                    i = i2;
                }
            }
        }
    }

    /**
     * Setting rows are the only kind given a focus listener; it forwards focus to
     * viewHolderCallback through SettingFocusListener.
     */
    private final void bindSetting(BindingViewHolder holder, Object obj) {
        SettingBean settingBean = (SettingBean) obj;
        NullChecks.checkParameter(holder, StringDecoder.decode("", ""));
        NullChecks.checkParameter(settingBean, StringDecoder.decode("", ""));
        SettingItemBinding settingBinding = (SettingItemBinding) holder.binding;
        settingBinding.setting = settingBean;
        // Mark the bound variable as changed before rebinding
        synchronized (settingBinding) {
            settingBinding.dirtyFlags |= 1L;
        }
        settingBinding.notifyChange();
        settingBinding.requestRebind();
        View view = ((SettingItemBinding) holder.binding).root;
        NullChecks.checkExpression(view, StringDecoder.decode("", ""));
        // Reads listener now, so this row keeps the callback that was set at bind time.
        setClickListener(view, settingBean, listener);
        View view2 = ((SettingItemBinding) holder.binding).root;
        NullChecks.checkExpression(view2, StringDecoder.decode("", ""));
        setKeyListener(view2, settingBean);
        ((SettingItemBinding) holder.binding).root.setOnFocusChangeListener(new SettingFocusListener(this, holder, settingBean));
    }

    /**
     * Setting the root's selected state from source.isSelected lets the row show the current
     * choice; the same happens for menu and subtitle rows.
     */
    private final void bindSource(BindingViewHolder holder, Object obj) {
        Source source = (Source) obj;
        NullChecks.checkParameter(holder, StringDecoder.decode("", ""));
        NullChecks.checkParameter(source, StringDecoder.decode("", ""));
        SourceItemBinding sourceBinding = (SourceItemBinding) holder.binding;
        sourceBinding.source = source;
        synchronized (sourceBinding) {
            sourceBinding.dirtyFlags |= 1L;
        }
        sourceBinding.notifyChange();
        sourceBinding.requestRebind();
        (((SourceItemBinding) holder.binding)).root.setSelected(source.isSelected());
        View view = (((SourceItemBinding) holder.binding)).root;
        NullChecks.checkExpression(view, StringDecoder.decode("", ""));
        setClickListener(view, source, listener);
        View view2 = (((SourceItemBinding) holder.binding)).root;
        NullChecks.checkExpression(view2, StringDecoder.decode("", ""));
        setKeyListener(view2, source);
    }

    /**
     * Follows the same steps as bindSource, but for a SubtitleMenu held in a SubtitleItemBinding.
     */
    private final void bindSubtitleMenu(BindingViewHolder holder, Object obj) {
        SubtitleMenu subtitleMenu = (SubtitleMenu) obj;
        NullChecks.checkParameter(holder, StringDecoder.decode("", ""));
        NullChecks.checkParameter(subtitleMenu, StringDecoder.decode("", ""));
        SubtitleItemBinding subtitleBinding = (SubtitleItemBinding) holder.binding;
        subtitleBinding.subtitleMenu = subtitleMenu;
        synchronized (subtitleBinding) {
            subtitleBinding.dirtyFlags |= 1L;
        }
        subtitleBinding.notifyChange();
        subtitleBinding.requestRebind();
        (((SubtitleItemBinding) holder.binding)).root.setSelected(subtitleMenu.isSelected());
        View view = (((SubtitleItemBinding) holder.binding)).root;
        NullChecks.checkExpression(view, StringDecoder.decode("", ""));
        setClickListener(view, subtitleMenu, listener);
        View view2 = (((SubtitleItemBinding) holder.binding)).root;
        NullChecks.checkExpression(view2, StringDecoder.decode("", ""));
        setKeyListener(view2, subtitleMenu);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The index is kind: 0 and 3 share the menu layout, and 4 is the subtitle layout, so kind
        // 4 inflates item_live_setting_subtitle.
        int[] layouts = {R.layout.item_live_setting_menu, R.layout.item_live_setting, R.layout.item_live_setting_source,
                R.layout.item_live_setting_menu, R.layout.item_live_setting_subtitle, R.layout.item_live_setting_text};
        return new BindingViewHolder(BindingInflater.inflate(LayoutInflater.from(parent.getContext()), layouts[kind], parent));
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, Object item) {
        // Narrows leanback's ViewHolder to the BindingViewHolder made by onCreateViewHolder, then
        // dispatches on kind.
        onBindViewHolder((BindingViewHolder) holder, item);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder holder) {
    }

    public final void onBindViewHolder(BindingViewHolder holder, Object obj) {
        switch (this.kind) {
            case 0:
                Menu menu = (Menu) obj;
                NullChecks.checkParameter(holder, StringDecoder.decode("", ""));
                NullChecks.checkParameter(menu, StringDecoder.decode("", ""));
                MenuItemBinding menuBinding = (MenuItemBinding) holder.binding;
                // Menu rows use setMenu instead of the manual dirty-flag steps that the other
                // kinds use.
                menuBinding.setMenu(menu);
                (menuBinding.root).setSelected(menu.isSelected());
                View view2 = menuBinding.root;
                NullChecks.checkExpression(view2, StringDecoder.decode("", ""));
                setClickListener(view2, menu, listener);
                View keyView = view2;
                NullChecks.checkExpression(keyView, StringDecoder.decode("", ""));
                setKeyListener(keyView, menu);
                return;
            case 1:
                bindSetting(holder, obj);
                return;
            case 2:
                bindSource(holder, obj);
                return;
            case 3:
                // Kind 3 binds exactly like kind 0; the two differ only in the list they serve.
                Menu menu2 = (Menu) obj;
                NullChecks.checkParameter(holder, StringDecoder.decode("", ""));
                NullChecks.checkParameter(menu2, StringDecoder.decode("", ""));
                MenuItemBinding binding2 = (MenuItemBinding) holder.binding;
                binding2.setMenu(menu2);
                (binding2.root).setSelected(menu2.isSelected());
                View view3 = binding2.root;
                NullChecks.checkExpression(view3, StringDecoder.decode("", ""));
                setClickListener(view3, menu2, listener);
                View keyView2 = view3;
                NullChecks.checkExpression(keyView2, StringDecoder.decode("", ""));
                setKeyListener(keyView2, menu2);
                return;
            case 4:
                bindSubtitleMenu(holder, obj);
                return;
            default:
                // Reached for kind 5 and any other value; the item must be a String, or this cast
                // throws.
                String id = (String) obj;
                NullChecks.checkParameter(holder, StringDecoder.decode("", ""));
                NullChecks.checkParameter(id, StringDecoder.decode("", ""));
                TextItemBinding binding = (TextItemBinding) holder.binding;
                binding.text = id;
                synchronized (binding) {
                    binding.dirtyFlags |= 1L;
                }
                binding.notifyChange();
                binding.requestRebind();
                View view4 = (((TextItemBinding) holder.binding)).root;
                NullChecks.checkExpression(view4, StringDecoder.decode("", ""));
                setClickListener(view4, id, listener);
                View view42 = (((TextItemBinding) holder.binding)).root;
                NullChecks.checkExpression(view42, StringDecoder.decode("", ""));
                setKeyListener(view42, id);
        }
    }
}
