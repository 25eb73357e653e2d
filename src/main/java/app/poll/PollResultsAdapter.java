/*
 * Lists poll results as horizontal bars, one per answer, each with its label and percentage,
 * colored from the app theme. The constructor takes the view model's parallel lists and fetches
 * the theme from the app component. onBindViewHolder reads the same index from each list, so ids,
 * labels and percentages must share one order, and labels and percentages need at least as many
 * entries as ids, since the row count comes from ids.
 */
package app.poll;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.HorizontalProgressBar;
import com.dalteza.fusionapplication.feature.polls.model.PollResultsViewModel;
import com.dalteza.fusionapplication.utility.AppUtils;

import java.util.List;

import theme.ThemeModel;

public class PollResultsAdapter extends RecyclerView.Adapter<PollResultsAdapter.PollResultViewHolder> {

    private List<Integer> answerIds;
    private List<String> labels;
    private List<Float> percentages;
    private List<Integer> selectedAnswerIds;
    private ThemeModel theme;

    public PollResultsAdapter(Context context, PollResultsViewModel pollResultsViewModel) {
        this.answerIds = pollResultsViewModel.ids;
        this.labels = pollResultsViewModel.labels;
        this.percentages = pollResultsViewModel.percentages;
        this.selectedAnswerIds = pollResultsViewModel.selectedAnswerIds;
        theme = AppUtils.getAppComponent(context).getTheme();
    }

    @Override
    public PollResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_horizontal_bar, parent, false);
        return new PollResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PollResultViewHolder holder, int position) {
        holder.progressBar.setTitle(labels.get(position));
        holder.progressBar.setProgressInPercent(percentages.get(position));
        // Each theme color is optional; when it is null the bar keeps whatever color the layout or
        // a previous bind of this recycled holder left.
        if (theme.pollBarBackgroundColor!=null) {
            holder.progressBar.setProgressBarBackgroundColor(ColorStateList.valueOf(theme.pollBarBackgroundColor));
        }

        // Answers the user picked get their own bar color
        if (selectedAnswerIds.contains(answerIds.get(position))) {
            // For example, with ids [5, 7] and selected ids [7], row 1 takes pollBarSelectedColor
            // and row 0 takes pollBarColor.
            if (theme.pollBarSelectedColor!=null) {
                holder.progressBar.setProgressBarColor(ColorStateList.valueOf(theme.pollBarSelectedColor));
            }
        } else {
            if (theme.pollBarColor!=null) {
                holder.progressBar.setProgressBarColor(ColorStateList.valueOf(theme.pollBarColor));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the ids list alone.
        return answerIds.size();
    }

    public class PollResultViewHolder extends RecyclerView.ViewHolder {

        public HorizontalProgressBar progressBar;

        public PollResultViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(com.castellana200.castellana200.R.id.progress_bar);
        }
    }
}
