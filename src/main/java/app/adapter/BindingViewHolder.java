package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import H0.IssueViewBinding;

import com.dorrarex.issues.IssuesAdapterBinder;

/**
 * Row holder that keeps the inflated binding together with the binder that fills it.
 */
public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public final IssueViewBinding binding;
    public final IssuesAdapterBinder presenter;

    public BindingViewHolder(IssueViewBinding binding, IssuesAdapterBinder presenter) {
        super(binding.getRoot());

        this.binding = binding;
        this.presenter = presenter;
    }
}
