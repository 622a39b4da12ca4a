/*
 * Shows the stored result of one scanned answer sheet. The row index comes from the "idx" intent
 * extra, or 0 when the extra is absent. The scan is loaded through DBHelper, and its student name,
 * zero-padded ID, question counts and three stored images are written into the bound views. A
 * private helper turns comma-separated choice lists into lettered text.
 */
package com.brabezo.ctp.smartreader.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.CommonActivity;
import com.brabezo.ctp.databinding.ActivityResultDetailBinding;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.item.ItemScan;
import com.brabezo.ctp.util.ImageUtils;

import java.util.List;

public class ResultDetailActivity extends CommonActivity<ActivityResultDetailBinding> {

    ActivityResultDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setBinding(R.layout.activity_result_detail);
        setToolbarTitle(getString(R.string.title_omr_result));
        binding = getBinding();

        // Everything below reads itemScan, so idx must name a stored scan row.
        int idx = getIntent().getIntExtra("idx", 0);

        DBHelper dbHelper = new DBHelper(this);
        ItemScan itemScan = dbHelper.getScanDataByIdx(idx);

        binding.tvInfoIndexResultDetail.setText(getString(R.string.result_index_detail));
        // The text has four lines: the name, the ID padded to seven digits (1234 becomes 0001234),
        // the listening count, and the reading count, each count followed by the localized
        // question label.
        binding.tvInfoResultDetail.setText(itemScan.getStudentName() + "\n"
                + String.format("%07d", itemScan.getStdId()) + "\n"
                + itemScan.getTestItem().getNumListening() + " " + getResources().getString(R.string.num_questions) + "\n"
                + itemScan.getTestItem().getNumReading() + " " + getResources().getString(R.string.num_questions));

        binding.tvStdidNumImage.setText(String.format("%07d", itemScan.getStdId()));
        // Each stored byte array (ID area, listening section, reading section) is decoded back
        // into a Bitmap for its ImageView.
        Bitmap stdIdBitmap = ImageUtils.byteArrayToBitmap(itemScan.getStdIdBitmap());
        binding.ivStdidImage.setImageBitmap(stdIdBitmap);

        Bitmap listeningBitmap = ImageUtils.byteArrayToBitmap(itemScan.getListeningBitmap());
        binding.ivListeningResultDetail.setImageBitmap(listeningBitmap);

        Bitmap readingBitmap = ImageUtils.byteArrayToBitmap(itemScan.getReadingBitmap());
        binding.ivReadingResultDetail.setImageBitmap(readingBitmap);
    }

    /**
     * Builds one text line per entry. Each entry is split on commas; choices 1 to 4 become A to D,
     * and any other token is kept as it is. Tokens are joined with ", ", so ["1,3", "5"] gives "A,
     * C\n5\n".
     */
    private String getAnswers(List<String> answersList) {
        String answers = "";
        String tempAnswers = "";

        for (int i = 0; i < answersList.size(); i++) {
            String tempAns = "";
            for (String ans : answersList.get(i).split(",")) {
                switch (ans) {
                    case "1":
                        tempAns = "A";
                        break;
                    case "2":
                        tempAns = "B";
                        break;
                    case "3":
                        tempAns = "C";
                        break;
                    case "4":
                        tempAns = "D";
                        break;
                    default:
                        tempAns = ans;
                }

                // The first token of a line gets no leading separator.
                if (tempAnswers.isEmpty()) tempAnswers = tempAns;
                else tempAnswers += ", " + tempAns;
            }

            answers += tempAnswers + "\n";
            tempAnswers = "";

            // After the twentieth entry (i == 19) an extra blank line splits the output into two
            // blocks.
            if (i == 19) answers += "\n";
        }

        return answers;
    }
}
