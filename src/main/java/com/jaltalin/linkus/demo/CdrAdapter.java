/*
 * Turns a list of call records into RecyclerView rows and passes taps and long presses on a row to
 * optional listeners. onCreateViewHolder inflates item_cdr and wires both listeners once per row
 * view, and onBindViewHolder fills the number and status text for whichever record the row shows
 * now. Its state is the record list, the two listeners and one shared date format.
 */
package com.jaltalin.linkus.demo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltalin.linkus.service.call.vo.CdrVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The call log: one row per record, showing the other party, the status and the time.
 */
public class CdrAdapter extends RecyclerView.Adapter<CdrAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(CdrAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(CdrAdapter adapter, View view, int position);
    }

    /**
     * Uses the device locale taken when the adapter is built: day, short month name, then 24-hour
     * time.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());
    private List<CdrVo> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public List<CdrVo> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself, not a copy, so getData and later binds see the caller's own
     * changes.
     */
    public void setList(List<CdrVo> list) {
        data = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cdr, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the tap happens, so a recycled row reports the record
                // it shows now. It can be RecyclerView.NO_POSITION (-1) for a row that has already
                // been removed.
                onItemClickListener.onItemClick(this, v, holder.getBindingAdapterPosition());
            }
        });
        // With no long-click listener this returns false, so the long press is not consumed.
        view.setOnLongClickListener(v -> onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClick(this, v, holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CdrVo cdrVo = data.get(position);
        // Only the exact status "callout" shows the callee; every other status shows the caller.
        boolean out = cdrVo.getStatus().equals("callout");
        holder.number.setText(out ? cdrVo.getCallee() : cdrVo.getCaller());
        // The time is multiplied by 1000 because Date takes milliseconds, so 90 becomes 90000 ms.
        // Two spaces separate the status from the time.
        holder.status.setText(cdrVo.getStatus() + "  " + timeFormat.format(new Date(cdrVo.getTime() * 1000)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView status;

        ViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_number);
            status = view.findViewById(R.id.tv_status);
        }
    }
}
