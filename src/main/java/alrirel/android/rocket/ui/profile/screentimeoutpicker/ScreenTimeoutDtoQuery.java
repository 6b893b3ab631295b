/*
 * Builds the fixed list of six screen timeout choices, in the order they are added, and labels
 * each through ScreenTimeoutToDisplayMapper.
 */
package alrirel.android.rocket.ui.profile.screentimeoutpicker;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.profile.setting.ScreenTimeoutSeconds;

public class ScreenTimeoutDtoQuery {
	/**
	 * The mapper reads the application context when it is created, so that context must exist
	 * before this query is constructed.
	 */
	private ScreenTimeoutToDisplayMapper mapper= new ScreenTimeoutToDisplayMapper();
	
	
	public List<ScreenTimeoutDto> fetch(){
		List<ScreenTimeoutDto> dtos = new ArrayList<ScreenTimeoutDto>();
		
		dtos.add(createDto(ScreenTimeoutSeconds.FIFTHTEEN));
		dtos.add(createDto(ScreenTimeoutSeconds.THIRTY));
		dtos.add(createDto(ScreenTimeoutSeconds.ONE_MINUTE));
		dtos.add(createDto(ScreenTimeoutSeconds.TWO_MINUTES));
		dtos.add(createDto(ScreenTimeoutSeconds.TEN_MINUTES));
		dtos.add(createDto(ScreenTimeoutSeconds.THIRTY_MINUTES));
		
		return dtos;
	}
	
	private ScreenTimeoutDto createDto(int milliSeconds){
		return new ScreenTimeoutDto(milliSeconds, mapper.mapFrom(milliSeconds));
	}
}
