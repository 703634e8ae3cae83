package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import H0.IssueViewBinding;

/**
 * Creates the binding for one row, inflated against the given parent.
 */
public interface ViewBindingFactory {
    IssueViewBinding createBinding(LayoutInflater inflater, ViewGroup parent);
}
