package ui;

import androidx.leanback.widget.Presenter;

import binding.BaseBinding;

/** A presenter's view holder that keeps the binding of its row. */
public class BindingViewHolder extends Presenter.ViewHolder {
    public final BaseBinding binding;

    public BindingViewHolder(BaseBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
