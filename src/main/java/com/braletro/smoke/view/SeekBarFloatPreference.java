/*
 * Seek-bar preference that stores a float between a minimum and maximum in fixed intervals, all
 * read from XML attributes. init derives the number of steps and the starting step from those
 * attributes, and the framework's default-value and initial-value callbacks later replace the
 * starting step. Each bar step becomes minimum plus interval times step, is clamped and snapped by
 * validateValue, then shown with the configured format and saved with putFloat.
 */
package com.braletro.smoke.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garrelor.livewallpapers.sexyweedgirllivesmoke.R;

public class SeekBarFloatPreference extends AbstractSeekBarPreference<Float> {

	private float interval;
	private float minValue;
	private float maxValue;
	private float defaultValue;
	private String numberFormat;
	
    public SeekBarFloatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

	public SeekBarFloatPreference(Context context) {
		super(context);
		init(null);
	}

	public SeekBarFloatPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	private void init(AttributeSet attr) {
		// The defaults are min 0, max 1 and interval 0.01.
		TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.SeekBarFloatPreference);
		this.interval = a.getFloat(R.styleable.SeekBarFloatPreference_intervalF, 0.01f);
		this.maxValue = a.getFloat(R.styleable.SeekBarFloatPreference_maxValueF, 1.0f);
		this.minValue = a.getFloat(R.styleable.SeekBarFloatPreference_minValueF, 0.0f);
		this.numberFormat =  a.getString(R.styleable.SeekBarFloatPreference_numberFormat);
		// With the defaults, (1 - 0) / 0.01 rounds to 100 steps, and the rounding absorbs float
		// error such as 99.99999.
		super.setMaximum(Math.round((this.maxValue-this.minValue)/this.interval));
		// With no attribute the default is the midpoint, 0.5 for the default range, which
		// calcSeekBarValue turns into step 50.
		this.defaultValue = a.getFloat(R.styleable.SeekBarFloatPreference_defaultValueF, calcDefaultValue());
		super.setDefault(calcSeekBarValue());
		a.recycle();
	}
	
	private int calcSeekBarValue(){
		return Math.round((this.defaultValue - this.minValue) /this.interval);
	}
	
	private float calcDefaultValue(){
		float half = (this.maxValue - this.minValue) / 2.f;
		return half + this.minValue;
	}
	
	/**
	 * Clamps to the range, then moves off-grid values to the nearest multiple of interval above
	 * minValue; with min 0 and interval 0.25, the value 0.3 gives round(1.2) = 1 and so 0.25.
	 */
	private float validateValue(float value){

		float result = value;

        if(result > this.maxValue){
            result = this.maxValue;
        }else if(result < this.minValue){
            result = this.minValue;
        }else if((result - this.minValue) % this.interval != 0){
            int intVal = Math.round((value - this.minValue) / this.interval);
            result = this.minValue + intVal * this.interval;
        }
        return result;
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		float def = ta.getFloat(index, calcDefaultValue());
		this.defaultValue = def;
		super.setDefault(calcSeekBarValue());
		return def;
	}
	
	@Override
	protected void onSetInitialValue (boolean restorePersistedValue,
			Object defaultValue) {
		// Restoring reads the saved float and falls back to the midpoint; otherwise the XML
		// default is used and written at once so later reads find it.
		float temp = restorePersistedValue ? getPersistedFloat(calcDefaultValue()) : (Float)defaultValue;

		if(!restorePersistedValue){
			persistFloat(temp);
		}
		this.defaultValue=temp;
		// Converting the loaded value to a step keeps the bar's starting position in line with it.
		super.setDefault(calcSeekBarValue());

	}
	
	@Override
	public void updatePreference(int newValue) {
		SharedPreferences.Editor editor = getEditor();
		editor.putFloat(getKey(), calculateValueFromInt(newValue));
		editor.commit();
	}

	@Override
	public Float calculateValueFromInt(int progress) {
		return validateValue(this.minValue  + this.interval * progress);
	}

	@Override
	public String formatNumber(Float number) {
		// numberFormat is required, because String.format throws on a null format.
		return String.format(this.numberFormat, number);
	}

}
