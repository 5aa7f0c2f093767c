/*
 * Seek-bar preference that stores an int from a minimum to a maximum in fixed intervals,
 * configured by XML attributes that default to 0, 100 and 1. Each bar step becomes minimum plus
 * interval times step, is clamped by validateInt, shown as plain decimal text and saved with
 * putInt. init and the framework's default-value and initial-value callbacks each recompute the
 * starting step from defaultValue.
 */
package com.braletro.smoke.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garrelor.livewallpapers.sexyweedgirllivesmoke.R;

public class SeekBarIntPreference extends AbstractSeekBarPreference<Integer> {

	private int interval;
	private int minValue;
	private int maxValue;
	private int defaultValue;

	public SeekBarIntPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	private void init(AttributeSet attr) {
		 TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.SeekBarIntPreference);
		this.interval = a.getInteger(R.styleable.SeekBarIntPreference_intervalI, 1);
		this.maxValue = a.getInteger(R.styleable.SeekBarIntPreference_maxValueI, 100);
		this.minValue = a.getInteger(R.styleable.SeekBarIntPreference_minValueI, 0);
		
		// The int division happens before rounding, so min 0, max 10 and interval 3 give 3 steps,
		// and the top step reaches 9, not 10.
		super.setMaximum(Math.round((this.maxValue-this.minValue)/this.interval));
		this.defaultValue = a.getInteger(R.styleable.SeekBarIntPreference_defaultValueI, calcDefaultValue());
		super.setDefault(calcSeekBarValue());
		a.recycle();
	}
	
	private int calcSeekBarValue(){
		// The float cast makes the rounding take effect: default 5 with interval 2 gives
		// round(2.5) = 3, not 2.
		return Math.round(((float)this.defaultValue - this.minValue) /this.interval);
	}
	
	private int calcDefaultValue(){
		float half = (this.maxValue - this.minValue) / 2.f;
		// Min 0 and max 5 give a half of 2.5, which rounds to 3.
		return Math.round(half) + this.minValue;
	}

	public SeekBarIntPreference(Context context) {
		super(context);
		init(null);
	}

	public SeekBarIntPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	@Override
	public Integer calculateValueFromInt(int progress) {
		// This formula always lands on the interval grid, so for these inputs validateInt only has
		// to clamp.
		return validateInt(this.minValue + this.interval * progress);
	}
	
	private int validateInt(int value){
		int result = value;
		if(result > this.maxValue){
			result = this.maxValue;
		}else if(result < this.minValue){
			result = this.minValue;
		}else if((result - this.minValue) % this.interval != 0){
			result = Math.round((float)value / this.interval) + this.minValue;
		}
		return result;
	}

	@Override
	public String formatNumber(Integer number) {
		return number.toString();
	}

	@Override
	public void updatePreference(int newValue) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(getKey(), calculateValueFromInt(newValue));
		editor.commit();
		
	}

	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		int def = ta.getInteger(index, calcDefaultValue());
		this.defaultValue = def;
		super.setDefault(calcSeekBarValue());
		return def;
	}

	@Override
	protected void onSetInitialValue (boolean restorePersistedValue,
			Object defaultValue) {
		// Restoring uses the saved int with the integer midpoint as fallback; for min 0 and max 5
		// that is 2, while calcDefaultValue gives 3. Otherwise the XML default is persisted
		// straight away.
		int temp = restorePersistedValue ? getPersistedInt(this.minValue + ((this.maxValue-this.minValue)/2)) : (Integer)defaultValue;

		if(!restorePersistedValue){
			persistInt(temp);
		}
		this.defaultValue=temp;
		super.setDefault(calcSeekBarValue());
	}
	

}
