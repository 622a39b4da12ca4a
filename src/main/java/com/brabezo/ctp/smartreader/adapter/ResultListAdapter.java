/*
 * Shows one row per scanned student for the current test, linking complete scans to a detail
 * screen and letting them be deleted. Each bind reads the ItemScan at that position. When both
 * listening and reading markings are present, the view link and the delete icon appear, and a send
 * status of "Y" shows in blue as sent. Deleting removes the local database row and asks the server
 * to reset the result if it had been sent. It then refills the shared list from the database and
 * tells the ResultDataListener whether any rows remain. The hosting context must be a
 * CommonActivity, because the progress circle is shown and dismissed through it.
 */
package com.brabezo.ctp.smartreader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.common.CommonActivity;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.dialog.TwoButtonDialog;
import com.brabezo.ctp.dto.ResResetOMR;
import com.brabezo.ctp.item.ItemScan;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.brabezo.ctp.smartreader.activity.ResultDetailActivity;
import com.brabezo.ctp.smartreader.activity.ScanActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.MyViewHolder> {

    Context context;
    /**
     * This is the caller's list object, held without copying; showDeleteDialog clears and refills
     * it in place, so the caller sees the reloaded rows too.
     */
    List<ItemScan> scanList;
    ItemTest curTestKey;
    ResultDataListener listener;
    DBHelper dbHelper;
    /**
     * Picks the reload query after a delete: true reloads every student for the test through
     * getAllStudentByTestItem with isAllScanMode, false reloads only students that have data.
     */
    boolean isAllTab;
    boolean isAllScanMode;

    public ResultListAdapter(Context context, List<ItemScan> scanList, ItemTest curTestKey, ResultDataListener listener, boolean isAllTab, boolean isAllScanMode) {
        this.context = context;
        this.scanList = scanList;
        this.curTestKey = curTestKey;
        this.listener = listener;
        this.isAllTab = isAllTab;
        this.isAllScanMode = isAllScanMode;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNum;
        private TextView tvStudentNameAndId;
        private TextView tvOmrResult;
        private TextView tvErpStatus;
        private ImageView ivDelete;

        MyViewHolder(View view) {
            super(view);
            tvNum = view.findViewById(R.id.tv_num_result_item);
            tvStudentNameAndId = view.findViewById(R.id.tv_name_id_result_item);
            tvOmrResult = view.findViewById(R.id.tv_omr_result_item);
            tvErpStatus = view.findViewById(R.id.tv_erp_status_result_item);
            ivDelete = view.findViewById(R.id.iv_delete_result_item);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ItemScan curItem = scanList.get(position);

        String studentName = curItem.getStudentName();

        // Rows are numbered from 1, so position 0 shows "1".
        holder.tvNum.setText(String.valueOf(position + 1));
        // The name and id go on two lines, e.g. the name with "(1234)" beneath it.
        holder.tvStudentNameAndId.setText(studentName + "\n" + "(" + curItem.getStdId() + ")");
        final boolean isListeningDataExist;
        final boolean isReadingDataExist;

            if(scanList.get(position).getListeningMarkings() != null) { // check if listening data exist
                isListeningDataExist = true;
            } else {
                isListeningDataExist = false;
            }

            if (scanList.get(position).getReadingMarkings() != null) { // check if reading data exist
                isReadingDataExist = true;
            } else {
                isReadingDataExist = false;
            }


        // OMR result is viewable only when both listening and reading data exist
        if (isListeningDataExist && isReadingDataExist) {
            holder.tvOmrResult.setVisibility(View.VISIBLE);
            holder.tvOmrResult.setText(context.getString(R.string.status_view));
            holder.tvOmrResult.setTextColor(Color.BLUE);
            holder.tvOmrResult.setBackgroundResource(R.drawable.rec_gradient);
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space these views take, so the row layout does not shift between
            // complete and incomplete scans.
            holder.tvOmrResult.setVisibility(View.INVISIBLE);
            holder.ivDelete.setVisibility(View.INVISIBLE);
        }

        holder.tvOmrResult.setOnClickListener(v -> {

            if(isListeningDataExist && isReadingDataExist) {

                Intent intent = new Intent(context, ResultDetailActivity.class);
                // Only the scan's idx is passed to the detail screen, under the "idx" extra.
                intent.putExtra("idx", scanList.get(position).getIdx());

                context.startActivity(intent);
            } else {
                goSingleScan(position);
            }
        });

        holder.ivDelete.setOnClickListener(v -> showDeleteDialog(position));

        // A getIsSuccessSend value of "Y" means the result was sent; any other value shows the
        // not-sent text, in gray.
        holder.tvErpStatus.setText(scanList.get(position).getIsSuccessSend().equals("Y") ? context.getResources().getString(R.string.status_sent) : context.getResources().getString(R.string.status_not_sent));
        holder.tvErpStatus.setTextColor(scanList.get(position).getIsSuccessSend().equals("Y") ? Color.BLUE : Color.GRAY);
    }

    /**
     * Starts ScanActivity with the single mode and the ItemScan as the "mode" and "student"
     * extras. ScanActivity reads neither: its mode comes from App.curScanMode.
     */
    private void goSingleScan(int position) {

        Intent intent = new Intent(context, ScanActivity.class);

        intent.putExtra("mode", Const.SCAN_MODE_SINGLE);
        intent.putExtra("student", scanList.get(position));

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return scanList.size();
    }

    private void showDeleteDialog(int position) {
        TwoButtonDialog dlg = new TwoButtonDialog(context, R.style.TransparentProgressDialog);
        dlg.setMessage(context.getString(R.string.delete_result));
        dlg.setConfirmButton(context.getString(R.string.delete), view1 -> {
            DBHelper dbHelper = new DBHelper(context);
            // The local row is removed first and unconditionally, so it is gone even if the server
            // reset below later fails.
            dbHelper.deleteDataByIdx(scanList.get(position).getIdx());

            // Only results already sent need a server reset; unsent ones skip the network call.
            if (scanList.get(position).getIsSuccessSend().equals("Y")) {

                ((CommonActivity)context).showProgressCircle();
                // The item is read before scanList.clear() below; callErpDelete builds its request
                // synchronously from it, so clearing the list afterward does not change the call.
                callErpDelete(scanList.get(position));
            }

            dlg.dismiss();
            // The list is rebuilt from the database rather than having one entry removed, so row
            // numbers and the positions captured by click handlers match the new contents once
            // notifyDataSetChanged rebinds.
            scanList.clear();

            scanList.addAll(isAllTab ? dbHelper.getAllStudentByTestItem(curTestKey, isAllScanMode) : dbHelper.getStudentsHasDataByTestItem(curTestKey));

            // Passes true while at least one row remains, e.g. false after deleting the only scan.
            listener.onDataUpdated(!scanList.isEmpty());
            notifyDataSetChanged();
        });

        dlg.show();
    }

    private void callErpDelete(ItemScan item){
        BrabezoREST restAPIs = ClientREST.getClient().create(BrabezoREST.class);

        JsonObject reqReset;
        JsonParser parser = new JsonParser();

        // The stamp is quoted as a JSON string, but every other value is inserted raw. Each must
        // therefore print as a JSON number or literal for the parse below to succeed, e.g. std_id
        // 1234 gives "std_id":1234.
        String strRequest = "{" +
                "\"stamp\":\"" + Config.getInstance(context).getLastServerTime() +"\"" +
                ", \"type\":" + App.curTestType +
                ", \"aevt_id\":" + item.getTestItem().getAevtId() +
                ", \"aevts_seq\":" + item.getTestItem().getAevtsSeq() +
                ", \"cls_id\":" + item.getTestItem().getClsId() +
                ", \"cors_id\":" + item.getTestItem().getCorsId() +
                ", \"level_code\":" + item.getTestItem().getLevelCode() +
                ", \"pbt_id\":" + item.getTestItem().getPbtId() +
                ", \"std_id\":" + item.getStdId() + "}";

        // Parsing the text yields the JsonObject body that resetOMR takes.
        reqReset = parser.parse(strRequest).getAsJsonObject();

        Log.d("SB","reqReset : " + strRequest);

        // The saved token and the fixed audience value go with the request; enqueue runs it off
        // the main thread and returns at once.
        Call<ResResetOMR> call = restAPIs.resetOMR(Config.getInstance(context).getLastToken(), Const.JWT_X_AUDIENCE, reqReset);
        call.enqueue(new Callback<ResResetOMR>() {
            // Retrofit on Android delivers this callback on the main thread, so the toasts and the
            // progress dismissal here can touch the UI.
            @Override
            public void onResponse(Call<ResResetOMR> call, Response<ResResetOMR> response) {
                ((CommonActivity)context).dismissProgressCircle();
                ResResetOMR result = response.body();

                // A null body, as with a non-2xx reply, shows the reply's status message. The "OK"
                // check ignores case.
                if (result != null) {
                    // A result of OK shows nothing; any other result shows the server's msg after
                    // the failure text.
                    if (!result.result.toUpperCase().equals("OK")) {
                        Toast.makeText(context, context.getString(R.string.delete_failed) + " : " + result.msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.delete_failed) + " : " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResResetOMR> call, Throwable t) {
                ((CommonActivity)context).dismissProgressCircle();
                // Network and conversion failures land here, and the progress circle is dismissed
                // in this path too, so it closes whichever way the call ends.
                Toast.makeText(context, context.getString(R.string.delete_failed) + " : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
