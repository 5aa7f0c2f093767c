/*
 * Builds a settings row by hand with a title, a summary, a seek bar and a text box showing the
 * current value, and lets subclasses map the bar's integer steps to a typed number. Subclasses set
 * the step count and starting step through setMaximum and setDefault, which onCreateView reads
 * when it builds the bar, so they must be called before the view is created. When the bar moves,
 * onProgressChanged asks the change listener first. It then refreshes the shown text through
 * calculateValueFromInt and formatNumber, and hands the step to updatePreference for storage.
 */
package com.braletro.smoke.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class AbstractSeekBarPreference<T extends Number> extends Preference implements SeekBar.OnSeekBarChangeListener {
	
	public AbstractSeekBarPreference(Context context) {
		super(context);
	}

	public AbstractSeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	public AbstractSeekBarPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Created in onCreateView and rewritten on each accepted change, so onProgressChanged relies
	 * on the view having been built first.
	 */
	private TextView monitorBox;
	/**
	 * Last accepted step: it seeds the bar in onCreateView, and the bar snaps back to it when a
	 * listener rejects a change.
	 */
	protected int oldValue = 50;
	/**
	 * Step count given to SeekBar.setMax, so progress runs from 0 up to and including this value.
	 */
	private int maximum = 100;

	@Override
	protected View onCreateView(ViewGroup parent) {
		
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams paramsTitleText;
		LinearLayout.LayoutParams paramsSummaryText;
		LinearLayout.LayoutParams paramsProgressBar;
		LinearLayout.LayoutParams paramsMonitorBox;
		
		paramsTitleText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsTitleText.gravity=Gravity.LEFT;
		paramsTitleText.weight=1.0f;
		
		paramsSummaryText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsSummaryText.gravity=Gravity.LEFT;
		paramsSummaryText.weight=1.0f;
		
		paramsProgressBar = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsProgressBar.gravity=Gravity.LEFT;
		
		paramsMonitorBox = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsMonitorBox.gravity=Gravity.CENTER;

		layout.setPadding(15, 5, 10, 5);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView titleView = new TextView(getContext());
		titleView.setText(getTitle());
		titleView.setTextSize(16);
		titleView.setTextColor(ColorStateList.valueOf(Color.WHITE));
		titleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		titleView.setGravity(Gravity.LEFT);
		titleView.setLayoutParams(paramsTitleText);
		
		TextView summaryView = new TextView(getContext());
		summaryView.setText(getSummary());
		summaryView.setTextSize(12);
		summaryView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		summaryView.setGravity(Gravity.LEFT);
		summaryView.setLayoutParams(paramsSummaryText);
		
		SeekBar bar = new SeekBar(getContext());
		
		bar.setMax(this.maximum);
		bar.setProgress(oldValue);
		bar.setLayoutParams(paramsProgressBar);
		bar.setOnSeekBarChangeListener(this);
		
		this.monitorBox = new TextView(getContext());
		monitorBox.setTextSize(12);
		monitorBox.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
		monitorBox.setLayoutParams(paramsMonitorBox);
		monitorBox.setPadding(2, 5, 0, 2);
		// Fills the text box at once, so it matches the bar's starting position before any
		// movement.
		monitorBox.setText(calculateStringValueForProgress(bar.getProgress()));
		
		layout.addView(titleView);
		layout.addView(summaryView);
		layout.addView(bar);
		layout.addView(monitorBox);

		layout.setId(android.R.id.widget_frame);

		return layout;

	}
	
	public String calculateStringValueForProgress(int progress){
		return formatNumber(calculateValueFromInt(progress));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Listeners receive the raw step, not the converted number; a false answer restores the
		// last accepted step and skips storing.
		if (!callChangeListener(progress)) {
			seekBar.setProgress(oldValue);
			return;
		}

		seekBar.setProgress(progress);
		oldValue = progress;

		monitorBox.setText(calculateStringValueForProgress(progress));

		// The converted value is saved before notifyChanged reports the change to the preference
		// hierarchy.
		updatePreference(progress);

		notifyChanged();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}
	
	/**
	 * Takes a step index, not a typed value, so subclasses convert their default to a step before
	 * calling.
	 */
	public void setDefault(int defaultValue){
		this.oldValue= defaultValue;
	}
	
	/**
	 * Subclass hooks that turn a step into a number, a number into display text, and a step into a
	 * stored preference.
	 */
	public abstract String formatNumber(T number);
	public abstract T calculateValueFromInt(int progress);
	public abstract void updatePreference(int newValue);
}
