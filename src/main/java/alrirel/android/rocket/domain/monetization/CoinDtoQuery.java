/*
 * Returns a new list on each call holding the two coin offers, video ad first and then other
 * offers, each with its display label.
 */
package alrirel.android.rocket.domain.monetization;

import java.util.ArrayList;
import java.util.List;

public class CoinDtoQuery {
	
	
	public CoinDtoQuery()
	{
		
	}
	
	public List<CoinDto> get()
	{
		List<CoinDto> result = new ArrayList<CoinDto>();
		
		result.add(new CoinDto(CoinDto.VIDEO_OFFER_ID, "Video ad"));
		result.add(new CoinDto(CoinDto.OTHER_OFFER_ID, "Other offers"));
		
		return result;
	}

}
