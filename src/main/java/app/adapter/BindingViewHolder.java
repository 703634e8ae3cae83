package app.adapter;

import androidx.recyclerview.widget.o_2;

import H0.IssueViewBinding;

import com.dorrarex.issues.IssuesAdapterBinder;

/**
 * Row holder that keeps the inflated binding together with the binder that fills it.
 */
public final class BindingViewHolder extends o_2 {

    public final IssueViewBinding binding;
    public final IssuesAdapterBinder presenter;

    public BindingViewHolder(IssueViewBinding binding, IssuesAdapterBinder presenter) {
        super(binding.getRoot());

        this.binding = binding;
        this.presenter = presenter;
    }
}
