/*
 * Builds the profile picker rows once, in the constructor, from the profile repository. Each row's
 * name is rendered in the shared list_row layout, and rows are reused through a ViewHolder tag.
 */
package alrirel.android.rocket.ui.profile.profilepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;

/**
 * Lists every profile, after a first "none" row (id -1, the value of an unset toggle).
 */
public class ProfileAdapter extends BaseAdapter {
	private List<ProfileDto> dtos;

	public ProfileAdapter() {
		dtos = new ArrayList<ProfileDto>();
		dtos.add(new ProfileDto(RocketApplication.getContext().getString(R.string.profilepicker_none), -1));
		// Profiles are read only this once, so a profile added or removed later does not appear
		// until a new adapter is built.
		for (Profile profile : ProfileRepository.getInstance().getAll()) {
			dtos.add(new ProfileDto(profile.getName(), profile.getId()));
		}
	}

	@Override
	public int getCount() {
		return dtos.size();
	}

	@Override
	public ProfileDto getItem(int position) {
		return dtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the profile id: position 0 gives -1, and every other position gives its
		// stored profile's id. A click handler can therefore read the choice from the id alone,
		// without the position.
		return getItem(position).getProfileId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, null);
			ViewHolder holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.text_view);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.textView.setText(getItem(position).getName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView textView;
	}
}
