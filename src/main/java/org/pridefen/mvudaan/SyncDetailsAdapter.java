/*
 * Adapts a list of SynchFileDetails to list rows that show file name, size, status, response id,
 * success count and progress, with a checkbox that writes the selection back into the list item.
 * ClsDeclaration.showalldata chooses between two row layouts; the fuller one also shows the
 * unsuccessful count. The adapter keeps the caller's list reference, so toggling a checkbox
 * changes the caller's items directly.
 */
package org.pridefen.mvudaan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class SyncDetailsAdapter extends BaseAdapter {
    List<SynchFileDetails> sSynchList;
    Context sContext;

    public SyncDetailsAdapter(List<SynchFileDetails> pSynchList, Context pContext) {
        sSynchList = pSynchList;
        sContext = pContext;
    }

    @Override
    public int getCount() {
        return sSynchList.size();
    }

    @Override
    public Object getItem(int i) {
        return sSynchList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SynchFileDetails synch = sSynchList.get(i);

        LayoutInflater inflater = (LayoutInflater) sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The passed-in view is replaced by a freshly inflated row on each call, so the listeners
        // set below never carry over from another position.
        if (!ClsDeclaration.showalldata)
            view = inflater.inflate(R.layout.syncrowlist, null);
        else
            view = inflater.inflate(R.layout.datarowlist, null);

        TextView tvFileName = (TextView) view.findViewById(R.id.tvFileName);
        TextView tvFileSize = (TextView) view.findViewById(R.id.tvFileSize);
        TextView tvFileStatus = (TextView) view.findViewById(R.id.tvFileStatus);
        TextView tvFileRespID = (TextView) view.findViewById(R.id.tvRespID);
        TextView tvFileSuccessCount = (TextView) view.findViewById(R.id.tvSuccessCount);
        ProgressBar pgbFileProgress = (ProgressBar) view.findViewById(R.id.pgbFileProgress);
        CheckBox chkFileSelect = (CheckBox) view.findViewById(R.id.chkSelected);

        // The listener is attached before setChecked, so restoring the saved state also runs
        // through it and writes the same value back.
        chkFileSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sSynchList.get(i).setIsFileSelected(b);
            }
        });
        chkFileSelect.setChecked(sSynchList.get(i).getIsFileSelected());

        tvFileName.setText(synch.getFileName());
        // The stored size is shown with a "KB" suffix; no unit conversion happens here.
        tvFileSize.setText(synch.getFileSize() + "KB");
        tvFileStatus.setText(synch.getFileStatus());
        tvFileRespID.setText(synch.getsRespID());
        tvFileSuccessCount.setText("" + synch.getsSuccessCount());

        // Only the datarowlist layout is assumed to contain tvUnSuccessCount, so it is looked up
        // only in that mode.
        if (ClsDeclaration.showalldata) {
            TextView tvFileUnSuccessCount = (TextView) view.findViewById(R.id.tvUnSuccessCount);
            tvFileUnSuccessCount.setText("" + synch.getsUnsuccessCount());
            tvFileUnSuccessCount.setVisibility(View.VISIBLE);
        }

        pgbFileProgress.setMax(synch.getMaxProgress());
        pgbFileProgress.setProgress(synch.getProgress());

        // Tapping anywhere on the row flips the checkbox, which in turn updates the item through
        // the listener above.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox chkFileSelect = (CheckBox) view.findViewById(R.id.chkSelected);
                chkFileSelect.setChecked(!chkFileSelect.isChecked());
            }
        });

        return view;
    }

}
