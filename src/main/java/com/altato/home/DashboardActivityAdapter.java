/*
 * Fills the home grid with six fixed tiles through an ArrayAdapter over a String array. The
 * adapter's item count comes from that array, but getView chooses each tile's icon, label and
 * background by position alone, not from the array's strings. Every row is freshly inflated from
 * row_home and gets the same fixed-size layout parameters, built once in the constructor.
 */
package com.altato.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.jainlibrary.R;

public class DashboardActivityAdapter extends ArrayAdapter<String> {
	private final Activity context;
	/**
	 * Built once in the constructor and shared by every row's main layout.
	 */
	private LinearLayout.LayoutParams imageLayoutParam ;
	private LinearLayout mainLayout ;
    private TextView homeText ;
    private ImageView ImageView1 ;

	private final String[] web;

	/**
	 * The array's length sets how many tiles appear, but only the first six positions receive an
	 * icon, label and background.
	 */
	public DashboardActivityAdapter(Activity context,
			 String[] web) {
		super(context, R.layout.row_home, web);
		this.context = context;
		this.web = web;
		imageLayoutParam = getImageLayoutParamm(context);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// convertView is not reused, so each call inflates a new row. With a null parent the
		// attach flag has no effect, and the inflated root is returned.
		View rowView = inflater.inflate(R.layout.row_home, null, true);
		mainLayout = (LinearLayout) rowView.findViewById(R.id.mainLayout);
		homeText = (TextView)rowView.findViewById(R.id.tv_hometext);
		ImageView1 = (ImageView) rowView.findViewById(R.id.imagevideo);
		
		mainLayout.setLayoutParams(imageLayoutParam);

        // Positions 0 to 5 map to fixed tiles; for example, position 2 gets the music icon, the
        // "Audio" label and the audio background. Any higher position keeps the layout's defaults.
        if(position == 0){
        	ImageView1.setImageResource(R.drawable.puja_path_grid1);
			homeText.setText("Puja Path");
			mainLayout.setBackgroundResource(R.drawable.rectangular_shape_pooja);
 
        }else if(position == 1){
        	ImageView1.setImageResource(R.drawable.video_grid);
			homeText.setText("Video");
			mainLayout.setBackgroundResource(R.drawable.rectangular_shape);
 
        }else if(position == 2){
        	ImageView1.setImageResource(R.drawable.music);
			homeText.setText("Audio");		
			mainLayout.setBackgroundResource(R.drawable.rectangular_shape_audio);
        }
        else if(position == 3){
        	ImageView1.setImageResource(R.drawable.temple_grid1);
			homeText.setText("Temple");
			mainLayout.setBackgroundResource(R.drawable.ractangular_shape_tample);
			
        }else if(position == 4){
        	ImageView1.setImageResource(R.drawable.food_grid1);
			homeText.setText("Food");
			mainLayout.setBackgroundResource(R.drawable.ractangular_shape_food);
			
        }else if(position == 5){
        	ImageView1.setImageResource(R.drawable.pratiyogita_grid);
			homeText.setText("Utarlika");
			mainLayout.setBackgroundResource(R.drawable.ractangular_shape_pratiyogita);

		}
		
		return rowView;
	}
	
	/**
	 * The two ints are pixels, so each tile is 150 by 150 px at every screen density. The activity
	 * argument is not read.
	 */
	private LinearLayout.LayoutParams getImageLayoutParamm(Activity activity) {
		return new LinearLayout.LayoutParams(150,150);
	}
}
