/*
 * Maps a weather condition code to a drawable id by array index. The array holds codes 0 through
 * 48, and several codes share one icon.
 */
package com.evlavan.MyLocation.util;

import com.evlavan.MyLocation.R;

public class WeatherIcons {

	/**
	 * The code is the index directly, so a code outside 0..48 throws
	 * ArrayIndexOutOfBoundsException. The entries are boxed Integer values, so reading one into an
	 * int unboxes it. Worked lookups: code 32 gives weather_sunny_512, and code 33 gives
	 * weather_moon_512, because codes 29 through 34 alternate between the moon and sunny icons.
	 * Codes 0 through 3 all give weather_thunder_rainy_h_512. Inserting an entry shifts every
	 * later code onto the wrong icon, so new entries belong at the end.
	 */
	public static final Integer[] weatherIcons = {
		R.drawable.weather_thunder_rainy_h_512, //0
		R.drawable.weather_thunder_rainy_h_512, //1
		R.drawable.weather_thunder_rainy_h_512, //2
		R.drawable.weather_thunder_rainy_h_512, //3
		R.drawable.weather_thunder_rainy_m_512, //4
		R.drawable.weather_rainy_snowy_512, //5
		R.drawable.weather_rainy_snowy_512, //6
		R.drawable.weather_rainy_snowy_512, //7
		R.drawable.weather_rainy_snowy_512, //8
		R.drawable.weather_rainy_s_256, //9
		R.drawable.weather_snowy_s_512, //10
		R.drawable.weather_rainy_m_512, //11
		R.drawable.weather_rainy_m_512, //12
		R.drawable.weather_rainy_snowy_512, //13
		R.drawable.weather_rainy_snowy_512, //14
		R.drawable.weather_snowy_m_512, //15
		R.drawable.weather_snowy_m_512, //16
		R.drawable.weather_rainy_m_512, //17
		R.drawable.weather_rainy_snowy_512, //18
		R.drawable.weather_cloudy_fog_512, //19
		R.drawable.weather_cloudy_512, //20
		R.drawable.weather_cloudy_fog_512, //21
		R.drawable.weather_cloudy_fog_512, //22
		R.drawable.weather_windy_512, //23
		R.drawable.weather_windy_512, //24
		R.drawable.weather_windy_512, //25
		R.drawable.weather_cloudy_512, //26
		R.drawable.weather_cloudy_512, //27
		R.drawable.weather_cloudy_512, //28
		R.drawable.weather_moon_512, 	//29
		R.drawable.weather_sunny_512, 	//30
		R.drawable.weather_moon_512, 	//31
		R.drawable.weather_sunny_512, 	//32
		R.drawable.weather_moon_512, 	//33
		R.drawable.weather_sunny_512, 	//34
		R.drawable.weather_rainy_snowy_512, //35
		R.drawable.weather_sunny_512,		//36
		R.drawable.weather_thunder_rainy_512, 	//37
		R.drawable.weather_thunder_rainy_m_512, //38
		R.drawable.weather_thunder_rainy_m_512, //39
		R.drawable.weather_rainy_h_512, //40
		R.drawable.weather_snowy_h_512, //41
		R.drawable.weather_snowy_s_512, //42
		R.drawable.weather_snowy_h_512, //43
		R.drawable.weather_sunny_512,   //44
		R.drawable.weather_thunder_rainy_m_512, //45
		R.drawable.weather_rainy_m_512, 		//46
		R.drawable.weather_thunder_rainy_m_512, //47
		R.drawable.weather_sunny_512,		//48
    };
}
