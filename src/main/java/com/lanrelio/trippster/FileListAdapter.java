/*
 * Renders File entries as import_file_item rows, each with a folder or file icon, the name, and a
 * line of last-modified time plus size. Rows are recycled through a ViewHolder kept as the view's
 * tag.
 */
package com.lanrelio.trippster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class FileListAdapter extends ArrayAdapter<File> {
	private final LayoutInflater inflater;

	public FileListAdapter(Context context, File[] files) {
		super(context, R.layout.import_file_item, files);
		this.inflater = LayoutInflater.from(context);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		File file = getItem(position);
		ViewHolder holder;

		// The format is month/day/year with 12-hour time, using the default locale and time zone.
		// A new formatter is built on every call.
		String date = new SimpleDateFormat("M/d/yyyy h:mm a").format(new Date(file.lastModified()));
		// Bytes divided by 1024 with up to two decimals, so 1536 bytes gives " (1.5 KB)".
		// Directories get an empty string.
		String size = file.isFile() ? new DecimalFormat(" (#,##0.## KB)").format(file.length() / 1024.0) : ""; 
		
		// A recycled row already holds its ViewHolder as its tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.import_file_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_type);
			holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
			holder.attributesView = (TextView) convertView.findViewById(R.id.text_attributes);
			convertView.setTag(holder);
		}
		
		holder.icon.setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);
		holder.nameView.setText(file.getName());
		holder.attributesView.setText(String.format("%s%s", date, size));

		return convertView;
	}
}
