/*
 * Shows a list of extension strings, one TextView row each, and passes the tapped string to the
 * listener given at construction. The context, list and listener are fixed once set. The list is
 * the caller's own object, so its size and items are read at bind time.
 */
package com.jaltalin.linkus.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per extension; a tap hands the extension to the listener.
 */
public class UnassignedExtensionAdapter extends RecyclerView.Adapter<UnassignedExtensionAdapter.ViewHolder> {

    public interface OnExtensionClickListener {
        void onExtensionClick(String extension);
    }

    private final Context context;
    private final List<String> extensions;
    private final OnExtensionClickListener listener;

    public UnassignedExtensionAdapter(Context context, List<String> extensions, OnExtensionClickListener listener) {
        this.context = context;
        this.extensions = extensions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires item_extension's root to be a TextView, which the ViewHolder then uses
        // as its only view.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_extension, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String extension = extensions.get(position);
        holder.extension.setText(extension);
        // The listener is set again on every bind, replacing the one before, so a recycled row
        // hands out the extension it shows now.
        holder.extension.setOnClickListener(v -> listener.onExtensionClick(extension));
    }

    @Override
    public int getItemCount() {
        return extensions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView extension;

        ViewHolder(TextView view) {
            super(view);
            extension = view;
        }
    }
}
