/*
 * Shows five sliders for red, green, blue, brightness and contrast. It loads their values from the
 * shared preferences file on creation and writes them back on pause and on each toggle click.
 * Every slider move updates the matching field, pushes all five values to the static setters of
 * SAservice and refreshes the labels, so the five int fields are the state shared by the listener,
 * setText and save. The toggle starts SAservice when checked and otherwise broadcasts the
 * STOPSTART action. A second button opens Brightness, and the options menu opens Pref.
 */
package cn.solveren.xi9pu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

public class ScreenAdjusterActivity extends Activity {

    private SeekBar slider1, slider2, slider3, slider4, slider5;
    private TextView textView1, textView2, textView3, textView4, textView5;
    private ToggleButton button;
    private SharedPreferences pref;
    /**
     * alpha is stored inverted against its slider: slider position p means alpha 255 - p, so a
     * larger alpha shows a lower brightness percentage.
     */
    private int alpha, red, green, blue, contrast;
    public static final String PREF_NAME = "pref";	
	/**
	 * Set to the application context in onCreate and used as the source context for the Brightness
	 * intent.
	 */
	public static Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
	
		context = getApplication();
		
		//读取配置
        pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// Every key defaults to 0 before the first save, so a fresh install starts with all
		// offsets at zero and the brightness slider at 255.
		alpha = pref.getInt("a", 0);
		red = pref.getInt("r", 0);
		green = pref.getInt("g", 0);
		blue = pref.getInt("b", 0);
		contrast = pref.getInt("c", 0);

		//给滑动条赋值并加载监听器
        slider1 = (SeekBar) findViewById(R.id.seekBar1);
		slider1.setProgress(red);
        slider2 = (SeekBar) findViewById(R.id.seekBar2);
		slider2.setProgress(green);
        slider3 = (SeekBar) findViewById(R.id.seekBar3);
		slider3.setProgress(blue);
        slider4 = (SeekBar) findViewById(R.id.seekBar4);
		// The slider shows 255 - alpha, the same inversion the listener undoes.
		slider4.setProgress(255-alpha);
        slider5 = (SeekBar) findViewById(R.id.seekBar5);
		slider5.setProgress(contrast);
        SeekBar.OnSeekBarChangeListener listener = new Listener();
        slider1.setOnSeekBarChangeListener(listener);
        slider2.setOnSeekBarChangeListener(listener);
        slider3.setOnSeekBarChangeListener(listener);
        slider4.setOnSeekBarChangeListener(listener);
        slider5.setOnSeekBarChangeListener(listener);

		//调整数值文字
		textView1 = (TextView) findViewById(R.id.r);
		textView2 = (TextView) findViewById(R.id.g);
		textView3 = (TextView) findViewById(R.id.b);
		textView4 = (TextView) findViewById(R.id.a);
		textView5 = (TextView) findViewById(R.id.c);
		// Must run after all five labels are found, because setText writes to every one of them.
		setText();

		//调整开关
		button = (ToggleButton) findViewById(R.id.toggleButton1);
		// Follows the service's static state flag, so the toggle appears checked when that flag is
		// already set.
		if(SAservice.state){
			button.setChecked(true);
		}
		
		//开关监听器
		button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Saving before starting or stopping makes the preference file hold the current
				// slider settings at that moment.
				save();
				Intent intent = new Intent(getBaseContext(),SAservice.class); 
				if(button.isChecked()){
					startService(intent);
				}
				else{
					sendBroadcast(new Intent("cn.solveren.xi9pu.STOPSTART"));
				}
			}
		});
		
		findViewById(R.id.systemb).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				startActivity(new Intent(context,Brightness.class));
			}
		});
    }
    
    private class Listener implements SeekBar.OnSeekBarChangeListener{
            

        /**
         * One listener serves all five sliders and tells them apart by view id; after any change,
         * the three setters get the full current values, not only the changed one.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBar1:
                    red = progress;
                    break;
                case R.id.seekBar2:
                    green = progress;
                    break;
                case R.id.seekBar3:
                    blue = progress;
                    break;
                case R.id.seekBar4:
                    alpha = (255 - progress);
					// Positions below 38 are not kept: the slider is moved to 51 and alpha is
					// fixed at 217, which the label shows as 15% brightness.
					if(progress<38){
						((SeekBar)findViewById(R.id.seekBar4)).setProgress(51);
						alpha = 217;
					}
                    break;
                case R.id.seekBar5:
                    contrast = progress;
                    break;
                default:
                    break;
            }
			SAservice.setAlpha(alpha);
			SAservice.setRGB(red,green,blue);
			SAservice.setContrast(contrast);
			setText();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

	private void setText(){
        textView1.setText("红色 + " + red);
        textView2.setText("绿色 + " + green);
        textView3.setText("蓝色 + " + blue);
        // alpha 217 gives 217 / 255 = 0.851, truncated to 85 and shown as 100 - 85 = 15%; alpha 0
        // shows 100%.
        textView4.setText("亮度: " + (100 - (int)(((float)alpha / 255) * 100)) + "%");
        textView5.setText("色差: -" + contrast);
	}   
	
	public boolean onCreateOptionsMenu(Menu menu){
        menu.add("选项");
        return true;
    }
    
    /**
     * Any menu item, including the single one added above, opens the Pref activity.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        startActivity(new Intent(this,Pref.class));
        return true;
    }
    
    protected void onPause(){
        // Saving here keeps slider changes when the activity is left without touching the toggle.
        save();
        super.onPause();
    }
	
	private void save(){
		SharedPreferences.Editor pref_edit=pref.edit();
		pref_edit.putInt("a", alpha);
		pref_edit.putInt("r", red);
		pref_edit.putInt("g", green);
		pref_edit.putInt("b", blue);
		pref_edit.putInt("c", contrast);
		pref_edit.commit();
	}
	
}
