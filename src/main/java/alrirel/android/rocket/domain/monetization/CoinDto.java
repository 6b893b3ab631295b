package alrirel.android.rocket.domain.monetization;

/**
 * One row of the coin offers list (CoinDtoQuery, CoinAdapter). The ids are the adapter's item ids
 * (position + 1), which TapJoyActivity compares with these constants.
 */
public class CoinDto {

	/**
	 * The first row (position 0) has item id 1, the second id 2.
	 */
	public static final long VIDEO_OFFER_ID = 1;
	public static final long OTHER_OFFER_ID = 2;

	private final long id;
	private final String name;

	public CoinDto(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
