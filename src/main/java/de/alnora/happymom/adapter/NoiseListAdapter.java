/*
 * Builds one row per noise name, each a ToggleButton labelled from a string resource, with the
 * same click listener attached to every row.
 */
package de.alnora.happymom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ToggleButton;

import de.alnora.happymom.R;

import java.util.List;

public class NoiseListAdapter extends ArrayAdapter<String> {

	private Context context;
	private List<String> noises;
	private View.OnClickListener listener;

	public NoiseListAdapter(Context context, int textViewResourceId, List<String> names, View.OnClickListener listener) {
		super(context, textViewResourceId, names);
		this.context = context;
		this.noises = names;
		this.listener = listener;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View noiseRow = inflater.inflate(R.layout.noise_row, parent, false);

		ToggleButton noiseBtn = noiseRow.findViewById(R.id.tb_noise_row);

		String noise = noises.get(position);
		// Looks up the string resource named "sound_" plus the noise, so "rain" reads sound_rain;
		// every noise needs such a resource.
		String textOff = context.getString(context.getResources().getIdentifier("sound_" + noise, "string", context.getPackageName()));
		noiseBtn.setText(textOff);
		noiseBtn.setTextOff(textOff);
		// The raw noise name stays on the button as its tag, while the listener is set on the row
		// rather than the button.
		noiseBtn.setTag(noise);

		noiseRow.setOnClickListener(listener);
		
		return noiseRow;
	}
}
