/*
 * Binds poll rows from a cursor, each row wrapped in a ConstantStateMapper. Every row gets a title
 * and a subtitle made of an optional round, an optional vote count and the close date, plus a
 * voted or not-voted icon. When showResults is false, rows stay compact and clickable, and every
 * chart and voting widget is hidden. When it is true, a poll the user voted on or that is closed
 * is drawn as a bar chart of per-round percentages above read-only options. Any other poll shows
 * selectable options and a submit button, which passes the chosen option indices to
 * PollVoteListener.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.strings.AppConfig2;
import com.github.mikephil.charting.charts.BarChart;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.userdata.ConstantStateMapper;
import com.selbero.azimov.time.RelativeTimeFormatter;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.AzimovCheckBox;
import com.selbero.azimov.view.RegisteredView;
import com.selbero.azimov.view.RowViewHolder;

import c.g.a.a.c.g_2;
import c.g.a.a.h.h_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PollAdapter extends BaseCursorAdapter {

    /**
     * Called only from the submit button's click handler and never null-checked, so it must be
     * non-null whenever voting controls can be shown.
     */
    private final PollVoteListener voteListener;

    /**
     * Read on every bindView; setShowResults only stores it and triggers no rebind by itself.
     */
    private boolean showResults;

    /**
     * The listener that is notified if the user submits their votes
     */
    public interface PollVoteListener {
        /**
         * Notification that the user has submitted their vote for a poll
         * @param pollId The poll id
         * @param votes The poll votes
         */
        void onVoteSubmitted(int pollId, List<Integer> votes);
    }

    /**
     * Create the poll adapter
     * @param context The target context
     * @param showResultsSetting A flag indicating if results should be shown
     * @param listener The listener for when a vote is submitted.
     */
    public PollAdapter(Context context, boolean showResultsSetting, PollVoteListener listener) {
        super(context,null,null);
        voteListener = listener;
        showResults = showResultsSetting;
    }

    /**
     * Set if the results should be shown
     * @param show True to show results.
     */
    public void setShowResults(boolean show) {
        showResults = show;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId(Cursor cursor) {
        return LayoutIds.row_poll;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        super.bindView(v, context, cursor);
        // Only the "header" column is passed to the shared column binding as translatable.
        List<String> translatable = new ArrayList<>(1);
        translatable.add("header");
        bindColumns(context, v, cursor, translatable, null, null);
        ConstantStateMapper poll = new ConstantStateMapper(cursor);
        // The row is tagged with the poll id so later lookups by view can find the poll.
        setItemId(v, poll.getId());
        RowViewHolder viewHolder = getViewHolder(v);

        TextView title = (TextView) viewHolder.getView(IdResources.title);
        if(title != null) {
            title.setText(poll.getTitle());
            // The compact list clamps the title to 3 lines, while results mode lets it wrap fully.
            if(!showResults) {
                title.setMaxLines(3);
            } else {
                title.setMaxLines(Integer.MAX_VALUE);
            }
        }
        TextView subtitle = (TextView) viewHolder.getView(IdResources.subtitle);
        if(subtitle != null) {
            // The subtitle is assembled as round text, then vote-count text, then the close date,
            // with " – " after each of the first two parts. For example, round 2 with 5 votes and
            // the count enabled gives "<round 2> – <5 votes> – <close date>", and without a round
            // column it starts at the vote count.
            String round = "";
            Integer roundCol = poll.getRound();
            if(roundCol != null) {
                round = context.getString(StringRes.session_live_poll_round, String.valueOf(roundCol)) + " – ";
            }

            int numVotes = poll.getVoteCount();
            String votes = "";
            if(AppConfig2.pollShowVotesCount()) {
                // getQuantityString uses numVotes both to pick the plural form and as the number
                // formatted into it.
                votes = round + context.getResources().getQuantityString(StringResources.session_live_poll_number_votes, numVotes, numVotes) + " – ";
            } else {
                votes = round;
            }

            subtitle.setText(votes + formatCloseDate(poll));
            ResourceUtils2.DrawableBuilder resourceId = ResourceUtils2.DrawableBuilder.with(context);
            if(poll.hasVoted()) {
                resourceId.setDrawable(DrawableIds.ic_polls_voted);
            } else {
                resourceId.setDrawable(DrawableIds.ic_polls_not_voted);
            }
            subtitle.setCompoundDrawablesWithIntrinsicBounds(resourceId.get(), null, null, null);
            subtitle.setCompoundDrawablePadding(AppUtil.dpToPx(5));
        }
        View divider = viewHolder.getView(IdResources.divider);
        View contentTouch = viewHolder.getView(IdResources.content_layout);
        if(showResults) {
            // A closed poll is treated like a voted one, so its results chart shows even if the
            // user never voted.
            boolean hasVoted = poll.hasVoted() || poll.isClosed();
            if(hasVoted) {
                renderChart(context, poll, viewHolder);
            } else {
                bindVoting(context, poll, viewHolder);
            }
            // In results mode the row itself is not clickable, so interaction goes through the
            // option buttons and the submit button.
            ImageUtils.setVisibility(divider, View.GONE);
            if(contentTouch != null) {
                contentTouch.setClickable(false);
            }
        } else {
            ImageUtils.setVisibility(divider, View.VISIBLE);
            if(contentTouch != null) {
                contentTouch.setClickable(true);
            }
            // All five result and voting widgets are hidden, so a row view that was bound in
            // results mode earlier shows none of them in the compact list.
            ImageUtils.setVisibility(viewHolder.getView(IdResources.chart), View.GONE);
            ImageUtils.setVisibility(viewHolder.getView(IdResources.p_value), View.GONE);
            ImageUtils.setVisibility(viewHolder.getView(IdResources.options), View.GONE);
            ImageUtils.setVisibility(viewHolder.getView(IdResources.btn_submit), View.GONE);
            ImageUtils.setVisibility(viewHolder.getView(IdResources.submitted_pending), View.GONE);
        }
    }

    /**
     * Render the results chart for a poll that has been voted on or closed.
     * @param context The target context
     * @param poll The current poll
     * @param viewHolder The view holder
     */
    public void renderChart(Context context, ConstantStateMapper poll, RowViewHolder viewHolder) {
        // Voting is over for a charted poll, so both the submit button and the pending label are
        // hidden.
        View submitButton = viewHolder.getView(IdResources.btn_submit);
        if(submitButton != null) {
            submitButton.setVisibility(View.GONE);
        }
        View submitPendingButton = viewHolder.getView(IdResources.submitted_pending);
        if(submitPendingButton != null) {
            submitPendingButton.setVisibility(View.GONE);
        }
        BarChart chart = (BarChart)viewHolder.getView(IdResources.chart);
        // With no chart view in the layout, the method stops here, and neither the p-value nor the
        // options are bound.
        if(chart == null) {
            return;
        }
        chart.setVisibility(View.VISIBLE);

        // hide the description
        chart.setDescription(null);

        // set the x axes values
        ArrayList<String> xAxisValues = new ArrayList<>();
        List<String> options = poll.getOptions();
        // The x-axis gets one letter per option: A, B, C and so on. Labels past the 26th continue
        // with the characters after 'Z'.
        char option = 'A';
        for(int i = 0; i < options.size(); i++) {
           xAxisValues.add(Character.toString(option));
            option++;
        }
        // format the values as a percentage
        h_2 percentageFormatter = f -> String.format(Locale.getDefault(),"%.0f %%", f);

        List<ConstantStateMapper> rounds = poll.getRounds();
        // Several rounds mean revised results, and this flag later also gates the p-value.
        boolean showRevisedResults = rounds.size() > 1;

        Integer roundCol = poll.getRound();

        // When the poll's round column is 1 and the second round's start date has already passed,
        // only round 1 is charted and revised results are turned off. roundCol is null-checked
        // first, so the unboxing in roundCol == 1 cannot fail.
        if(roundCol != null && roundCol == 1 && showRevisedResults && new Date().after(rounds.get(1).getStartDate())) {
            showRevisedResults = false;
            // Show only the results from the first round.
            rounds = rounds.subList(0, 1);
        }

        chart.getLegend().a(showRevisedResults);

        // update the axes
        g_2 leftAxis = chart.getAxisLeft();
        c.g.a.a.c.b_2 rightAxis = chart.getAxisRight();

        leftAxis.a(percentageFormatter);
        leftAxis.b(false);
        leftAxis.a(100f);
        rightAxis.a(false);

        // Holds one data set per charted round, in round order, built together with the letter
        // labels into the chart data.
        ArrayList chartRounds = new ArrayList<>();

        for(int i = 0; i < rounds.size(); i++) {
            ConstantStateMapper pollRound = rounds.get(i);

            ArrayList<c.g.a.a.d.c_2> dataSets = new ArrayList<>();
            for(int j = 0; j < pollRound.getOptions().size(); j++) {
                // share of the round's votes for this option
                int percentage = Math.round(((float)pollRound.getOptionVotes().get(j) / (float)pollRound.getVoteCount()) * 100f);
                c.g.a.a.d.c_2 entry = new c.g.a.a.d.c_2(percentage, j);
                dataSets.add(entry);
            }
            // Data sets are labelled with the same round string as the subtitle, using the 1-based
            // position in rounds.
            String label = context.getString(StringRes.session_live_poll_round, String.valueOf(i + 1));
            c.g.a.a.d.g_2<c.g.a.a.d.c_2> chartRound = new c.g.a.a.d.b_2(dataSets, label);

            // look up the round's color in the theme
            ResourceUtils2.ThemeColorBuilder resourceId = ResourceUtils2.ThemeColorBuilder.with(context);
            // The color attribute is looked up by name per round, so round 1 uses
            // sessionlive_poll_color_code_1, and so on. If the theme does not resolve it, the
            // result is null and no color is set on that data set.
            String colorString = "sessionlive_poll_color_code_" + (i + 1);
            resourceId.setAttributeName(colorString);
            Integer result = resourceId.get();
            if(result != null) {
                chartRound.d(result);
            }

            chartRound.a(percentageFormatter);

            chartRounds.add(chartRound);
        }

        c.g.a.a.d.a_2 data = new c.g.a.a.d.a_2(xAxisValues, chartRounds);
        chart.setData(data);

        // initialize the p-value
        TextView pValue = (TextView)viewHolder.getView(IdResources.p_value);
        if(pValue != null) {
            // The view starts hidden, and it becomes visible only when the p-value is enabled in
            // config, revised results are shown, and round 1 has a non-empty p-value.
            pValue.setVisibility(View.GONE);
            if(AppConfig2.pollShowPvalue() && showRevisedResults) {
                String pvalue = rounds.get(0).getPValue();
                if(!TextUtils.isEmpty(pvalue)) {
                    pValue.setVisibility(View.VISIBLE);
                    // The resources field here comes from the base adapter.
                    pValue.setText(resources.getString(StringRes.session_live_poll_p_value, pvalue));
                } else {
                    pValue.setVisibility(View.GONE);
                }
            } else {
                pValue.setVisibility(View.GONE);
            }
        }

        RadioGroup group = (RadioGroup)viewHolder.getView(IdResources.options);
        if(group != null) {
            group.setVisibility(View.VISIBLE);
            // Old option buttons and any checked state are cleared first, because a reused row
            // view would otherwise keep the previous poll's options.
            group.removeAllViews();
            group.clearCheck();
        }

        char optionChar = 'A';

        // Options are rebuilt read-only with letter prefixes matching the chart axis, and those
        // the user voted for are checked. For example, option index 1, "Maybe", becomes "B: Maybe"
        // and is checked if getUserVotes contains 1.
        for(int i = 0; i < options.size(); i++) {
            CompoundButton button = addOption(context, poll, group, options, i);
            button.setText(Character.toString(optionChar) + ": " +  button.getText());
            if (poll.getUserVotes().contains(i)) {
                button.setChecked(true);
            }
            button.setEnabled(false);
            optionChar++;
        }

        // animate the chart
        chart.a(600);
    }

    /**
     * Bind the voting options and submit button
     * @param context The target context
     * @param poll The poll.
     * @param viewHolder The view holder
     */
    public void bindVoting(Context context, ConstantStateMapper poll, RowViewHolder viewHolder) {
        // The chart and p-value are hidden because this branch shows only the voting controls.
        ImageUtils.setVisibility(viewHolder.getView(IdResources.chart), View.GONE);
        ImageUtils.setVisibility(viewHolder.getView(IdResources.p_value), View.GONE);
        RadioGroup group = (RadioGroup)viewHolder.getView(IdResources.options);
        if(group != null) {
            group.setVisibility(View.VISIBLE);
            group.removeAllViews();
            group.clearCheck();
        }
        List<String> options = poll.getOptions();
        int l = options.size();
        for(int i = 0; i < l; i++) {
            addOption(context, poll, group, options, i);
        }
        Button submitButton = (Button)viewHolder.getView(IdResources.btn_submit);
        TextView submitPending = (TextView)viewHolder.getView(IdResources.submitted_pending);

        // This method runs only for a poll that is neither voted nor closed. Stored user votes
        // here therefore mean a submission is pending, so the pending label replaces the submit
        // button.
        if(!poll.getUserVotes().isEmpty()) {
            ImageUtils.setVisibility(submitButton, View.GONE);
            ImageUtils.setVisibility(submitPending, View.VISIBLE);
        } else {
            if(submitPending != null) {
                ImageUtils.setVisibility(submitPending, View.GONE);
            }
            if(submitButton != null) {
                submitButton.setEnabled(true);
                submitButton.setVisibility(View.VISIBLE);
                // The handler captures this bind's poll, group and views; binding again replaces
                // it with a new handler.
                submitButton.setOnClickListener(v -> {
                    List<Integer> votes = new ArrayList<>();
                    if(group != null) {
                        votes = new ArrayList<>(group.getChildCount());

                        int row = 0;
                        // Only CompoundButton children are counted, so row indices skip the
                        // dividers and match the options list. For children divider, A, divider, B
                        // (checked) and divider, votes becomes [1]. Single-choice polls stop at
                        // the first checked button.
                        for (int i = 0; i < group.getChildCount(); i++) {
                            View child = group.getChildAt(i);
                            // guard against spacers and layouts.
                            if (child instanceof CompoundButton) {
                                CompoundButton button = (CompoundButton) child;
                                if (button.isChecked()) {
                                    votes.add(row);
                                    // Don't loop over the rest of the rows, we only want one
                                    if (!poll.isMultipleChoice()) {
                                        break;
                                    }
                                }
                                row++;
                            }
                        }
                    }
                    // With nothing checked, the click does nothing and the submit button stays
                    // visible. Otherwise the button is swapped for the pending label before the
                    // listener is told.
                    if(!votes.isEmpty()) {
                        submitButton.setVisibility(View.GONE);
                        if (submitPending != null) {
                            submitPending.setVisibility(View.VISIBLE);
                        }

                        voteListener.onVoteSubmitted(poll.getId(), votes);
                    }
                });
            }
        }
    }

    /**
     * A multiple-choice poll gets an AzimovCheckBox and any other poll a RegisteredView. A divider
     * goes before the first option and after every option, so n options leave 2n + 1 children, for
     * example 7 for 3 options. The button is returned so renderChart can prefix, check and disable
     * it.
     */
    private CompoundButton addOption(Context context, ConstantStateMapper poll, RadioGroup group, List<String> options, int i) {
        CompoundButton button;
        if(poll.isMultipleChoice()) {
            button = new AzimovCheckBox(context);
        } else {
            button = new RegisteredView(context);
        }
        int padding = AppUtil.dpToPx(8);
        button.setPadding(0,padding,0,padding);
        button.setText(options.get(i));

        // The theme's row title color is applied only when the attribute resolves; otherwise the
        // button keeps its own text color.
        ResourceUtils2.ThemeColorBuilder builder = ResourceUtils2.ThemeColorBuilder.with(context);
        builder.setAttribute(ColorRes.row_title_textColor);
        Integer result = builder.get();
        if(result != null) {
            button.setTextColor(result);
        }

        if(i == 0) {
            group.addView(ImageUtils.createDivider(context, false));
        }
        group.addView(button);
        group.addView(ImageUtils.createDivider(context, false));

        return button;
    }

    /**
     * Format the closed/closes date of the poll relative to the current time.
     * @param poll The poll details.
     * @return The formatted string.
     */
    public String formatCloseDate(ConstantStateMapper poll) {
        RelativeTimeFormatter.Builder builder = new RelativeTimeFormatter.Builder();

        // The absolute pattern is fixed to the US locale: full English month name, two-digit day,
        // and 12-hour time with an AM/PM marker.
        builder.setFormatter(new SimpleDateFormat("MMMM dd 'at' h:mm a", Locale.US));
        builder.setMaxSpan(RelativeTimeFormatter.Span.DAYS);
        builder.setReferenceTime(poll.getCloseDate().getTime());

        RelativeTimeFormatter formatter = builder.build();

        // A closed poll uses the "closed" wording and any other poll the "closes" wording, each
        // wrapping the formatted time.
        int pattern = poll.isClosed() ? StringRes.session_live_poll_date_closed : StringRes.session_live_poll_date_closes;

        String formatted = formatter.format(System.currentTimeMillis());
        return resources.getString(pattern, formatted);
    }
}
