package com.selbero.azimov.time;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.util.ArrayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This formatter takes in a reference time, and the provided timespans, to build a
 * relative time from now based on the passed timestamps
 * 
 */
public class RelativeTimeFormatter
{
  private Span[] spans;
  private Span maxSpan;
  private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

  /**
   * Epoch time in milliseconds that every formatted value is measured against.
   */
  private long referenceTime = 0;

  /**
   * Creates the formatter from the builder
   * 
   */
  RelativeTimeFormatter(Builder builder)
  {
    this.spans = builder.spans;
    this.maxSpan = builder.maxSpan;
    if (builder.formatter != null)
    {
      this.formatter = builder.formatter;
    }
    this.referenceTime = builder.referenceTime;

    // Without explicit spans, all Span values are used in declaration order, which runs from
    // shortest to longest.
    if (spans == null)
    {
      spans = Span.values();
    }
  }

  /**
   * Picks the right span given the difference of the compared time
   * 
   * @param diff the difference from the reference time
   * @return the span to pick
   */
  private Span pickSpan(long diff)
  {
    // ignore the direction
    if (diff < 0)
    {
      diff *= -1;
    }

    // check the absolute max span if it is before
    if (diff >= maxSpan.timeInMillis)
    {
      return Span.TIMESTAMP;
    }

    // determines the order of spans to check, reversing a copy of the spans
    Span[] orderedSpans;
    if (diff > 0)
    {
      orderedSpans = spans;
    }
    else
    {
      orderedSpans = spans.clone();
      ArrayUtils.reverse(orderedSpans);
    }

    // compute and return
    Span lastValidSpan = Span.NOW;
    // A diff of 0 always returns NOW, because 0 divided by any span is at most 1, whatever the
    // order.
    for (Span span : orderedSpans)
    {
      // simplifies the logic to use the valid span
      if (span == Span.NOW || span == Span.TIMESTAMP)
      {
        // we do our own logic
        continue;
      }

      // hase enough time passed to move on to the next span
      if (diff / span.timeInMillis <= 1F)
      {
        return lastValidSpan;
      }

      // always mark as valid if no returned to ensure
      // a value is always selected
      lastValidSpan = span;
    }

    // no smaller span found, use the last valid one
    return lastValidSpan;
  }

  /**
   * Generates a relative timestamp relative to the reference timestamp
   * 
   * @param epoch the epoch that was picked
   * @return the relative timestamp
   */
  public String format(long epoch)
  {
    final long diff = epoch - referenceTime;
    Span span = pickSpan(diff);
    // countSpans truncates and keeps the sign. Example: -7,200,000 ms with HOURS gives -2, which
    // formatSpan shows as a future time.
    return span != Span.TIMESTAMP ? formatSpan((int) countSpans(diff, span), span) : formatReference(epoch);
  }

  /**
   * Formats a timestamp
   * 
   * @param epoch the epoch to format
   * @return the time formatted with the formatter
   */
  private String formatReference(long epoch)
  {
    Date date = new Date(epoch);
    return formatter.format(date);
  }

  /**
   * Picks the plurals format based on the timespan
   * 
   * @param diff the number of spans
   * @param span the span to use as a reference
   * @return the formatted plural string
   */
  private String formatSpan(int diff, Span span)
  {
    int absDiff = diff < 0 ? -diff : diff;
    // The signed count selects the quantity string, and its absolute value fills in the number
    // shown.
    String pluralStr = Controller.getApplication().getResources().getQuantityString(span.pluralString, diff, absDiff);

    // NOW gets no prefix or suffix. Negative counts (future times) get the "in" prefix, and
    // positive ones get "ago" appended.
    if (span != Span.NOW)
    {
      if (diff < 0)
      {
        pluralStr = Controller.getApplication().getString(StringRes.in) + " " + pluralStr;
      }
      else
      {
        pluralStr += " " + Controller.getApplication().getString(StringRes.ago);
      }
    }

    return pluralStr;
  }

  /**
   * Counts the number of time spans that has passed since the reference time
   * 
   * @param diff the difference from the reference time
   * @param span the span to count
   * @return the number of spans
   */
  private long countSpans(long diff, Span span)
  {
    if (span == null)
    {
      return -1;
    }

    if (span == Span.NOW)
    {
      return 0;
    }

    return diff / span.timeInMillis;
  }

  /**
   * Abstract representation of the {@link Span}
   * 
   */
  public static enum Span
  {
    /**
     * The lengths are 60,000 ms per minute, 3,600,000 per hour and 86,400,000 per day. The -1
     * values of TIMESTAMP are never used for division, because pickSpan skips it and format never
     * counts it.
     */
    NOW(0, StringResources.just_now), MINUTES(60000, StringResources.minutes), HOURS(3600000, StringResources.hours), DAYS(
        86400000, StringResources.days), TIMESTAMP(-1, -1);

    private final int pluralString;
    private final long timeInMillis;

    private Span(long timeInMillis, int pluralString)
    {
      this.timeInMillis = timeInMillis;
      this.pluralString = pluralString;
    }
  }

  /**
   * Builder class to streamline {@link RelativeTimeFormatter} creation
   * 
   */
  public static class Builder
  {
    private Span[] spans;
    private Span maxSpan;
    private DateFormat formatter;

    private long referenceTime;

    /**
     * Sets the MAX span for the formatter to be relative to. Once this threshold
     * is passed, the date will be displayed instead
     * 
     * @param span the span to set. Current offset from {@link Span#NOW}
     * @return this
     */
    public Builder setMaxSpan(Span span)
    {
      // Must be called before format is used; nothing else gives maxSpan a value.
      this.maxSpan = span;
      return this;
    }

    /**
     * Set the date formatter to use
     * 
     * @param formatter
     * @return this
     */
    public Builder setFormatter(DateFormat formatter)
    {
      this.formatter = formatter;
      return this;
    }

    /**
     * Sets the reference time that to diff against, measured in millis
     * 
     * @param referenceTime
     * @return this
     */
    public Builder setReferenceTime(long referenceTime)
    {
      this.referenceTime = referenceTime;
      return this;
    }

    /**
     * Builds a new instance of the {@link RelativeTimeFormatter}
     * 
     * @return new instance of the {@link RelativeTimeFormatter}
     */
    public RelativeTimeFormatter build()
    {
      return new RelativeTimeFormatter(this);
    }
  }
}
