/*
 * Drives a single Android screen that shows the device's position on a map, the street address,
 * weather for that place and a compass heading. Fused location updates arrive in
 * onLocationChanged. It filters them by distance moved, redraws the map marker, reverse-geocodes
 * an address and starts writeWeather. writeWeather runs on its own thread: it resolves a place id
 * through YQL, from the geocoded city name or from raw coordinates, parses the weather XML into a
 * WeatherReport and posts the view updates back through addressText. Permission, GPS and
 * API-client setup are chained from the map callbacks, and onConnected then requests periodic
 * updates. Card visibility, map type and update interval live in default shared preferences,
 * written by hideSection and read in onResume and onLocationChanged.
 */
package com.evlavan.MyLocation.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlavan.MyLocation.R;
import com.evlavan.MyLocation.activity.MapOptionsDialog;
import com.evlavan.MyLocation.util.MyLog;
import com.evlavan.MyLocation.util.WeatherIcons;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HomeFragment extends Fragment implements SensorEventListener, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {

    /**
     * Set to true once the GPS provider is seen enabled, in onConnected or after returning from
     * location settings. While it is true, the disabled-GPS alert is not shown again, and
     * onConnected will request location updates. Nothing in this class sets it back to false.
     */
    boolean gpsEnabledByUser = false;
    private ImageView forecast7Icon;

    TextView addressText;
    TextView providerText;
    TextView title01Text;
    TextView title02Text;
    TextView title03Text;
    TextView title04Text;
    TextView title05Text;
    TextView title06Text;
    TextView title07Text;
    TextView title08Text;
    ImageView windIcon;
    TextView windChillLabelText;
    TextView windDirectionLabelText;
    TextView windSpeedLabelText;
    ImageView atmosIcon;
    TextView humidityLabelText;
    TextView visibilityLabelText;
    TextView pressureLabelText;
    TextView risingLabelText;
    ImageView sunIcon;
    TextView sunriseLabelText;
    TextView sunsetLabelText;
    ImageView locationIcon;
    TextView latitudeLabelText;
    TextView longitudeLabelText;
    TextView altitudeLabelText;
    /**
     * Used only to test whether the GPS provider is enabled; onCreate and onActivityResult fetch
     * it when it is still null.
     */
    LocationManager locationManager;
    private GoogleMap googleMap;
    /**
     * Assigned only in onActivityResult; onCreateView looks the map fragment up into a local
     * variable of the same name instead.
     */
    SupportMapFragment mapFragment;
    private LocationRequest locationRequest;
    TextView speedLabelText;
    /**
     * Camera target used by onMapReady before any fix arrives. It is also the view kept on API 23
     * and later while no location permission has been granted.
     */
    LatLng defaultLatLng = new LatLng(37.56, 126.97);
    /**
     * Of these, only lastAddressTime is written, by getLocationAddress after each geocoder lookup
     * that does not throw.
     */
    long lastAddressTime = 0, weatherUpdateTime = 0, locationUpdateTime = 0;
    TextView dateText;
    TextView providerWeatherText;
    String countryCode;
    Resources resources;
    /**
     * Parallel lookup tables loaded from string-array resources in onViewCreated. Each codes array
     * is searched for a code, and the entry at the same index of its paired names or texts array
     * is returned, so paired arrays must keep the same length and order. windDirectionNames is
     * instead indexed directly by a 22.5-degree sector number.
     */
    String[] conditionCodes, conditionTexts, weekCodes, weekNames, atmosphereCodes, atmosphereNames, windDirectionNames;
    Context appContext = null;
    AssetManager assets;
    Locale locale;
    String defaultCode = "1";
    ConnectivityManager connectivityManager;
    GoogleAnalytics analytics;
    Tracker tracker;
    private long shortcutRunDate;
    private ImageView currentConditionIcon;
    private TextView currentTempText;
    private TextView currentConditionText;
    private TextView todayLowText;
    private TextView todayLowLabel;
    private TextView todayHighText;
    private TextView todayHighLabel;
    private TextView forecastDayLabel;
    private TextView forecastLowLabel;
    private TextView forecastHighLabel;
    private TextView forecastDescriptionLabel;
    private TextView forecast1DayText;
    private TextView forecast1LowText;
    private TextView forecast1HighText;
    private TextView forecast1DescriptionText;
    private ImageView forecast1Icon;
    private TextView forecast2DayText;
    private TextView forecast2LowText;
    private TextView forecast2HighText;
    private TextView forecast2DescriptionText;
    private ImageView forecast2Icon;
    private TextView forecast3DayText;
    private TextView forecast3LowText;
    private TextView forecast3HighText;
    private TextView forecast3DescriptionText;
    private ImageView forecast3Icon;
    private TextView forecast4DayText;
    private TextView forecast4LowText;
    private TextView forecast4HighText;
    private TextView forecast4DescriptionText;
    private ImageView forecast4Icon;
    private TextView windChillValueText;
    private TextView windDirectionValueText;
    private TextView windSpeedValueText;
    private TextView humidityValueText;
    private TextView visibilityValueText;
    private TextView pressureValueText;
    private TextView risingValueText;
    private TextView sunriseValueText;
    private TextView sunsetValueText;
    private TextView latitudeValueText;
    private TextView longitudeValueText;
    private TextView altitudeValueText;
    private TextView speedValueText;
    private ImageView providerIcon;
    private Button shareButton;
    private Button mapOptionsButton;
    private LinearLayout windTitleLayout;
    private LinearLayout atmosTitleLayout;
    private LinearLayout sunTitleLayout;
    private LinearLayout forecastTitleLayout;
    private LinearLayout latLngTitleLayout;
    private LinearLayout compassTitleLayout;
    private LinearLayout windContentLayout;
    private LinearLayout atmosContentLayout;
    private LinearLayout sunContentLayout;
    private LinearLayout forecastContentLayout;
    private LinearLayout latLngContentLayout;
    private LinearLayout compassContentLayout;
    private ImageView closeWindIcon;
    private ImageView closeAtmosIcon;
    private ImageView closeSunIcon;
    private ImageView closeForecastIcon;
    private TextView forecast5DayText;
    private TextView forecast5LowText;
    private TextView forecast5HighText;
    private TextView forecast5DescriptionText;
    private ImageView forecast5Icon;
    private TextView forecast6DayText;
    private TextView forecast6LowText;
    private TextView forecast6HighText;
    private TextView forecast6DescriptionText;
    private ImageView forecast6Icon;
    private TextView forecast7DayText;
    private TextView forecast7LowText;
    private TextView forecast7HighText;
    private TextView forecast7DescriptionText;
    private ImageView closeLatLngIcon;
    private ImageView closeCompassIcon;


    /**
     * Shows a modal dialog that cannot be cancelled by tapping outside and asks the user to turn
     * on GPS. OK opens the system location-source settings with request code 2001, whose result is
     * handled in onActivityResult. Cancel only dismisses the dialog and leaves gpsEnabledByUser
     * false, so the next permission or map-loaded check can show the dialog again.
     */
    private void showGpsDisabledAlert() {
        MyLog.info(TAG, "MyLocation", "showGPSDisabledAlertToUser()");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getString(R.string.text_gps_check)).setCancelable(false).setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 2001);
                    }
                });

        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


    /**
     * Holder for the place id found by a city-name lookup. Its toString is the text handed to
     * queryWeather; that text is "null" when parseCityWoeid caught a DOMException before woeid was
     * assigned.
     */
    class CityWoeidResult {
        String woeid;

        public CityWoeidResult() {

        }

        @Override
        public String toString() {
            return woeid + "";
        }
    }

    /**
     * Reads the text of the first woeid element in the geo.places response, the first match in
     * document order.
     */
    private CityWoeidResult parseCityWoeid(Document srcDoc) {
        MyLog.info(TAG, "MyLocation", "MyWoeidFromCity() : srcDoc - " + srcDoc);
        CityWoeidResult cityWoeidResult = new CityWoeidResult();
        try {
            // item(0) is null when no woeid element exists, and a null srcDoc also fails on this
            // line. The resulting NullPointerException is not a DOMException, so it passes up to
            // the outer catch in writeWeather and ends that weather update without touching the
            // views.
            Node woeidNode = srcDoc.getElementsByTagName("woeid").item(0);
            cityWoeidResult.woeid = woeidNode.getTextContent();
        } catch (DOMException e) {
            e.printStackTrace();
        }

        return cityWoeidResult;
    }


    /**
     * Holder for the place id found by a coordinate lookup. parseWoeid sets woeid to "" on any
     * failure, and that empty id makes queryWeather return at once without a request.
     */
    class WoeidResult {
        String woeid;

        public WoeidResult() {

        }

        @Override
        public String toString() {
            return woeid + "";
        }
    }

    /**
     * Maps a lowercase day code from a forecast entry to its localized name by a linear search of
     * weekCodes. An unknown code falls back to index 0, so the first weekNames entry is shown
     * rather than an error. It needs the arrays loaded in onViewCreated.
     */
    private String getWeekName(String code) {
        int index = 0;
        for (int i = 0; i < weekCodes.length; i++) {
            if (weekCodes[i].equals(code)) {
                index = i;
                break;
            }
        }
        return weekNames[index];
    }


    /**
     * Reverse-geocodes the location to its locality name with a US-locale geocoder, so the city
     * text sent to the place search does not depend on the device language. It returns "" for a
     * null location, for no result, or when the geocoder throws IOException. getLocality can
     * itself return null; then the toLowerCase call in writeWeather throws, the exception is
     * caught there, and the coordinate lookup is used instead.
     */
    private String getLocationCity(Location location) {
        MyLog.info(TAG, "MyLocation", "getLocationCity() : locatoin - " + location);
        String addressString = "";

        if (location != null) {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.US);
            try {
                List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (listAddresses.size() > 0) {
                    Address address = listAddresses.get(0);
                    // Built only for the log line below; the method returns the locality alone.
                    String mAddressStr = address.getCountryName() + "▶" + address.getPostalCode() + "▶" + address.getLocality() + "▶" + address.getThoroughfare() + "▶"
                            + address.getFeatureName();
                    MyLog.info(TAG, "MyLocation", "getLocationCity() : mAddressStr - " + mAddressStr);
                    addressString = address.getLocality();
                    MyLog.info(TAG, "MyLocation", "getLocationCity() : addressString - " + addressString);
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        return addressString;
    }

    /**
     * Parses an XML string into a DOM. It returns null on any configuration, parse or I/O error,
     * including for the "" the query methods return on failure. The factory keeps its default
     * setting of not being namespace-aware, so prefixed names such as "yweather:location" are
     * matched literally by getElementsByTagName in parseWeather.
     */
    private Document parseDocument(String srcString) {
        Document srcDoc = null;
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        try {
            docBuilder = docBuilderFactory.newDocumentBuilder();

            // getBytes uses the platform default charset. The parser reads from an in-memory byte
            // stream, so nothing here needs closing.
            srcDoc = docBuilder.parse(new ByteArrayInputStream(srcString.getBytes()));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return srcDoc;
    }

    /**
     * Runs a YQL geo.places search for the city text, URI-encoded inside the quoted literal, and
     * returns the raw XML body. It returns "" when the response has no entity or the request
     * throws. execute blocks on the network, so this must be called off the main thread, as
     * writeWeather does.
     */
    private final String queryWoeidFromCity(String location) {
        String woeidFromCityString = "";
        String queryString = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.places%20where%20text='" + Uri.encode(location) + "'&format=xml";
        MyLog.info(TAG, "MyLocation", "QueryWoeidFromCity() : queryString - " + queryString);
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(queryString);

        try {
            HttpResponse httpResponse = httpClient.execute(getRequest);
            HttpEntity entity = httpResponse.getEntity();

            if (entity != null) {
                InputStream inputStream = entity.getContent();
                InputStreamReader inputReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputReader);
                StringBuilder answer = new StringBuilder();
                String resp;
                while ((resp = bufferedReader.readLine()) != null) {
                    // Each line gets its newline back, so the body keeps its line structure.
                    answer.append(resp + "\n");
                }

                return answer.toString();
            }
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Runs on every path, including after the early return inside try, so the client's
            // connections are released each time.
            httpClient.getConnectionManager().shutdown();
        }

        return woeidFromCityString;
    }

    /**
     * Coordinate fallback: asks the YQL placefinder table with the text 'lat,lon', where %2C is
     * the encoded comma, and returns the raw XML or "" on failure. location must be non-null,
     * because its coordinates are read before the try block.
     */
    private final String queryWoeid(Location location) {
        String woeidString = "";

        String queryString = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.placefinder%20where%20text%3D'" + location.getLatitude() +
                "%2C" + location.getLongitude() + "'%20and%20gflags%3D'R'";
        MyLog.info(TAG, "MyLocation", "QueryWoeid() : queryString : " + queryString);
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(queryString);

        try {
            HttpResponse httpResponse = httpClient.execute(getRequest);
            HttpEntity entity = httpResponse.getEntity();

            if (entity != null) {
                InputStream inputStream = entity.getContent();
                InputStreamReader inputReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputReader);
                StringBuilder answer = new StringBuilder();
                String resp;
                while ((resp = bufferedReader.readLine()) != null) {
                    answer.append(resp + "\n");
                }

                return answer.toString();
            }
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return woeidString;
    }

    /**
     * Reads the text of the first woeid element. Unlike parseCityWoeid it catches every exception,
     * so a null document or a missing element yields woeid "" and the weather query that follows
     * is skipped.
     */
    private WoeidResult parseWoeid(Document doc) {
        MyLog.info(TAG, "MyLocation", "parseWoeid() : srcDoc - " + doc);
        WoeidResult woeidResult = new WoeidResult();

        try {
            Node woeidNode = doc.getElementsByTagName("woeid").item(0);
            woeidResult.woeid = woeidNode.getTextContent();
        } catch (Exception e) {
            woeidResult.woeid = "";
            e.printStackTrace();

        }

        return woeidResult;
    }

    /**
     * Holder that parseWeather fills with attribute values copied as text from the weather XML;
     * numbers are parsed only in the UI block of writeWeather. The forecast arrays are parallel,
     * with one slot per forecast element in document order. forecastCount holds that count as
     * text, or "NoForecast".
     */
    class WeatherReport {
        String city;
        String region;
        String country;

        String temperatureUnit;
        String distanceUnit;
        String pressureUnit;
        String speedUnit;

        String windChill;
        String windDirection;
        String windSpeed;

        String humidity;
        String visibility;
        String pressure;
        String rising;
        String sunrise;
        String sunset;

        String conditionText;
        String conditionCode;
        String currentTemp;
        String date;

        String[] forecastDays;
        String[] forecastDates;
        String[] forecastLows;
        String[] forecastHighs;
        String[] forecastTexts;
        String[] forecastCodes;
        String[] forecastConditionTexts;
        String forecastCount;
        String forecastSummary;

    }

    /**
     * Copies attributes from the first location, units, wind, atmosphere, astronomy and condition
     * elements, then from every forecast element. All of the work sits in one try. A missing
     * element or attribute, or a null srcDoc, throws; the catch then marks forecastCount
     * "NoForecast", fields filled before the failure keep their values, and the rest stay null.
     * The returned report is never null.
     */
    private WeatherReport parseWeather(Document srcDoc) {
        MyLog.info(TAG, "MyLocation", "parseWeather()");
        WeatherReport weatherReport = new WeatherReport();

        try {
            Node itemNode;
            NamedNodeMap namedItemNodes;

            NodeList locationNodes = srcDoc.getElementsByTagName("yweather:location");
            itemNode = locationNodes.item(0);
            namedItemNodes = itemNode.getAttributes();
            weatherReport.city = namedItemNodes.getNamedItem("city").getNodeValue().toString();
            weatherReport.region = namedItemNodes.getNamedItem("region").getNodeValue().toString();
            weatherReport.country = namedItemNodes.getNamedItem("country").getNodeValue().toString();

            NodeList unitNodes = srcDoc.getElementsByTagName("yweather:units");
            itemNode = unitNodes.item(0);
            namedItemNodes = itemNode.getAttributes();
            weatherReport.temperatureUnit = namedItemNodes.getNamedItem("temperature").getNodeValue().toString();
            weatherReport.distanceUnit = namedItemNodes.getNamedItem("distance").getNodeValue().toString();
            weatherReport.pressureUnit = namedItemNodes.getNamedItem("pressure").getNodeValue().toString();
            weatherReport.speedUnit = namedItemNodes.getNamedItem("speed").getNodeValue().toString();

            NodeList windNodes = srcDoc.getElementsByTagName("yweather:wind");
            itemNode = windNodes.item(0);
            namedItemNodes = itemNode.getAttributes();
            weatherReport.windChill = namedItemNodes.getNamedItem("chill").getNodeValue().toString();
            weatherReport.windDirection = namedItemNodes.getNamedItem("direction").getNodeValue().toString();
            weatherReport.windSpeed = namedItemNodes.getNamedItem("speed").getNodeValue().toString();


            NodeList atmosphereNodes = srcDoc.getElementsByTagName("yweather:atmosphere");
            itemNode = atmosphereNodes.item(0);
            namedItemNodes = itemNode.getAttributes();
            weatherReport.humidity = namedItemNodes.getNamedItem("humidity").getNodeValue().toString();
            weatherReport.visibility = namedItemNodes.getNamedItem("visibility").getNodeValue().toString();
            weatherReport.pressure = namedItemNodes.getNamedItem("pressure").getNodeValue().toString();
            weatherReport.rising = namedItemNodes.getNamedItem("rising").getNodeValue().toString();


            NodeList astronomyNodes = srcDoc.getElementsByTagName("yweather:astronomy");
            itemNode = astronomyNodes.item(0);
            namedItemNodes = itemNode.getAttributes();
            weatherReport.sunrise = namedItemNodes.getNamedItem("sunrise").getNodeValue().toString();
            weatherReport.sunset = namedItemNodes.getNamedItem("sunset").getNodeValue().toString();

            NodeList conditionNodes = srcDoc.getElementsByTagName("yweather:condition");
            itemNode = conditionNodes.item(0);
            namedItemNodes = itemNode.getAttributes();
            weatherReport.conditionText = namedItemNodes.getNamedItem("text").getNodeValue().toString();
            weatherReport.conditionCode = namedItemNodes.getNamedItem("code").getNodeValue().toString();
            weatherReport.currentTemp = namedItemNodes.getNamedItem("temp").getNodeValue().toString();
            weatherReport.date = namedItemNodes.getNamedItem("date").getNodeValue().toString();

            // The arrays are sized once from the node count, so index i of each array describes
            // the same forecast element. With zero elements the arrays stay null and forecastCount
            // becomes "NoForecast".
            NodeList forecastNodes = srcDoc.getElementsByTagName("yweather:forecast");
            weatherReport.forecastSummary = "";
            int forecastCount = forecastNodes.getLength();
            if (forecastCount > 0) {
                weatherReport.forecastCount = String.valueOf(forecastCount);
                weatherReport.forecastDays = new String[forecastCount];
                weatherReport.forecastDates = new String[forecastCount];
                weatherReport.forecastHighs = new String[forecastCount];
                weatherReport.forecastLows = new String[forecastCount];
                weatherReport.forecastTexts = new String[forecastCount];
                weatherReport.forecastCodes = new String[forecastCount];
                weatherReport.forecastConditionTexts = new String[forecastCount];

                for (int i = 0; i < forecastNodes.getLength(); i++) {
                    itemNode = forecastNodes.item(i);
                    namedItemNodes = itemNode.getAttributes();
                    weatherReport.forecastDays[i] = namedItemNodes.getNamedItem("day").getNodeValue().toString();
                    weatherReport.forecastDates[i] = namedItemNodes.getNamedItem("date").getNodeValue().toString();
                    weatherReport.forecastHighs[i] = namedItemNodes.getNamedItem("high").getNodeValue().toString();
                    weatherReport.forecastLows[i] = namedItemNodes.getNamedItem("low").getNodeValue().toString();
                    weatherReport.forecastTexts[i] = namedItemNodes.getNamedItem("text").getNodeValue().toString();
                    weatherReport.forecastCodes[i] = namedItemNodes.getNamedItem("code").getNodeValue().toString();
                    // Resolved through the localized condition table, which must already be loaded
                    // by onViewCreated. This runs on the worker thread but only reads the arrays.
                    weatherReport.forecastConditionTexts[i] = getConditionText(namedItemNodes.getNamedItem("code").getNodeValue().toString());

                    // Appends one summary line per day, with fields joined by "->\t". For example,
                    // day "Mon", date "D", high 20, low 10, text "T" and code 30 with localized
                    // text "X" add "Mon->\tD->\tHigh: 20->\tLow: 10->\tT->\t30->\t X\n".
                    weatherReport.forecastSummary += weatherReport.forecastDays[i] + "->\t" +
                            weatherReport.forecastDates[i] + "->\tHigh: " +
                            weatherReport.forecastHighs[i] + "->\tLow: " +
                            weatherReport.forecastLows[i] + "->\t" +
                            weatherReport.forecastTexts[i] + "->\t" +
                            weatherReport.forecastCodes[i] + "->\t " + weatherReport.forecastConditionTexts[i] + "\n";
                }
            } else
                weatherReport.forecastCount = "NoForecast";

        } catch (Exception e) {
            e.printStackTrace();
            weatherReport.forecastCount = "NoForecast";

        }

        return weatherReport;
    }


    /**
     * Uses the same lookup pattern as getWeekName, over conditionCodes and conditionTexts, and an
     * unmatched code returns conditionTexts[0]. A null code does not throw here, because equals is
     * called on the array entry; it simply matches nothing and falls back to index 0.
     */
    private String getConditionText(String code) {
        int index = 0;
        for (int i = 0; i < conditionCodes.length; i++) {
            if (conditionCodes[i].equals(code)) {
                index = i;
                break;
            }
        }
        return conditionTexts[index];
    }

    /**
     * True only when an active network exists and reports itself connected. When it is false,
     * writeWeather skips its whole pipeline and leaves the current views as they are.
     */
    private boolean isNetworkConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());

    }

    /**
     * Fetches and shows weather for location on a new thread per call. The steps are:
     * reverse-geocode the city, resolve a place id by city name or by coordinates, query and parse
     * the forecast, then post every view change to the UI thread through addressText. Each call
     * starts an independent thread, so requests from quick successive fixes can finish in any
     * order. A failing stage does not stop the chain: empty strings and null documents flow on
     * into a mostly empty report.
     */
    private void writeWeather(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isNetworkConnected()) {
                    try {
                        String woeidFromCityString, woeidFromLocationString;
                        Document woeidFromLocationDocument;
                        final WeatherReport weatherResult;
                        String locationCity = "";
                        try {
                            locationCity = getLocationCity(location).toLowerCase();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String woeidString;

                        // A non-empty city name is preferred. An empty one, from no geocoder
                        // result, a null locality or an exception, switches to the coordinate
                        // query.
                        if (locationCity.length() > 0) {
                            woeidFromCityString = queryWoeidFromCity(locationCity);
                            MyLog.info(TAG, "MyLocation", "writeWeather() - woeidFromCityString : " + woeidFromCityString);
                            Document woeidFromCityDocument = parseDocument(woeidFromCityString);

                            woeidString = parseCityWoeid(woeidFromCityDocument).toString();
                        } else {
                            woeidFromLocationString = queryWoeid(location);
                            MyLog.info(TAG, "MyLocation", "writeWeather() : woeidString" + woeidFromLocationString);
                            woeidFromLocationDocument = parseDocument(woeidFromLocationString);
                            woeidString = parseWoeid(woeidFromLocationDocument).toString();
                        }

                        // Trace on total failure: woeidString "" makes queryWeather return ""
                        // without a request, and parseDocument("") returns null.
                        // parseWeather(null) then returns a report with forecastCount "NoForecast"
                        // and every other field null.
                        String weatherInfoString = queryWeather(woeidString);
                        Document weatherInfoDocument = parseDocument(weatherInfoString);
                        weatherResult = parseWeather(weatherInfoDocument);
                        if (weatherResult != null && !weatherResult.equals("NoForecast")) {
                            addressText.post(new Runnable() {
                                @Override
                                public void run() {
                                    // the screen was left while the weather was on its way
                                    if (getView() == null)
                                        return;
                                    try {
                                        MyLog.info(TAG, "MyLocation", "writeWeather() - weatherResult.conditionCode : " + weatherResult.conditionCode);
                                        // The numeric condition code indexes the WeatherIcons
                                        // table directly. A null or non-numeric code throws
                                        // NumberFormatException, and the catch hides the icon
                                        // instead.
                                        int resourceId = WeatherIcons.weatherIcons[Integer.parseInt(weatherResult.conditionCode)];
                                        currentConditionIcon.setImageResource(resourceId);
                                        currentConditionIcon.setVisibility(View.VISIBLE);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        currentConditionIcon.setVisibility(View.GONE);
                                    }

                                    try {
                                        // When currentTemp is null, this call throws. The catch
                                        // below then shows the not-supported-area text and hides
                                        // the weather views, the same outcome as the else branch.
                                        if (!weatherResult.currentTemp.equals(null)) {
                                            String temperatureString = weatherResult.currentTemp + "°" + weatherResult.temperatureUnit;
                                            // The condition shown comes from the localized table
                                            // looked up by code, not from the provider's own text.
                                            String currentCondition = getConditionText(weatherResult.conditionCode);

                                            currentTempText.setText(temperatureString);
                                            currentConditionText.setText(currentCondition);

                                            setWeatherVisible(true);
                                        } else {
                                            currentConditionText.setText(getString(R.string.text_not_supported_area));

                                            setWeatherVisible(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        currentConditionText.setText(getString(R.string.text_not_supported_area));
                                        setWeatherVisible(false);
                                    }

                                    try {
                                        // Forecast slot 0 supplies today's low and high, and slots
                                        // 1 to 7 fill the seven forecast rows below.
                                        if (!weatherResult.forecastLows[0].equals(null)) {
                                            todayLowLabel.setText(getString(R.string.text_contents_weather_low));
                                            todayHighLabel.setText(getString(R.string.text_contents_weather_high));
                                            todayLowText.setText(weatherResult.forecastLows[0] + "°" + weatherResult.temperatureUnit);
                                            todayHighText.setText(weatherResult.forecastHighs[0] + "°" + weatherResult.temperatureUnit);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Looked up again from the current view on each post; the same
                                    // fields are first bound in onViewCreated.
                                    forecastDayLabel = (TextView) getView().findViewById(R.id.textWeatherPre0001);
                                    forecastLowLabel = (TextView) getView().findViewById(R.id.textWeatherPre0002);
                                    forecastHighLabel = (TextView) getView().findViewById(R.id.textWeatherPre0003);
                                    forecastDescriptionLabel = (TextView) getView().findViewById(R.id.textWeatherPre0004);

                                    // All seven rows share one try. If the report has fewer
                                    // forecast entries, or the arrays are null, the first missing
                                    // index throws. The catch then skips the remaining rows and
                                    // the four header labels set after them, and rows already
                                    // filled keep their values.
                                    try {
                                        if (!weatherResult.forecastLows[1].equals(null)) {

                                            // The day code is lowercased before lookup, so only
                                            // lowercase week_code entries can match; anything else
                                            // shows the first week name.
                                            forecast1DayText.setText(getWeekName(weatherResult.forecastDays[1].toLowerCase()));
                                            forecast1LowText.setText(weatherResult.forecastLows[1] + "°" + weatherResult.temperatureUnit);
                                            forecast1HighText.setText(weatherResult.forecastHighs[1] + "°" + weatherResult.temperatureUnit);
                                            forecast1DescriptionText.setText(weatherResult.forecastConditionTexts[1]);
                                            try {
                                                int resourceId = WeatherIcons.weatherIcons[Integer.parseInt(weatherResult.forecastCodes[1])];

                                                forecast1Icon.setImageResource(resourceId);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (!weatherResult.forecastLows[2].equals(null)) {
                                            forecast2DayText.setText(getWeekName(weatherResult.forecastDays[2].toLowerCase()));
                                            forecast2LowText.setText(weatherResult.forecastLows[2] + "°" + weatherResult.temperatureUnit);
                                            forecast2HighText.setText(weatherResult.forecastHighs[2] + "°" + weatherResult.temperatureUnit);
                                            forecast2DescriptionText.setText(weatherResult.forecastConditionTexts[2]);

                                            try {
                                                int resourceId = WeatherIcons.weatherIcons[Integer.parseInt(weatherResult.forecastCodes[2])];
                                                forecast2Icon.setImageResource(resourceId);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (!weatherResult.forecastLows[3].equals(null)) {
                                            forecast3DayText.setText(getWeekName(weatherResult.forecastDays[3].toLowerCase()));
                                            forecast3LowText.setText(weatherResult.forecastLows[3] + "°" + weatherResult.temperatureUnit);
                                            forecast3HighText.setText(weatherResult.forecastHighs[3] + "°" + weatherResult.temperatureUnit);
                                            forecast3DescriptionText.setText(weatherResult.forecastConditionTexts[3]);
                                            try {
                                                int resourceId = WeatherIcons.weatherIcons[Integer.parseInt(weatherResult.forecastCodes[3])];

                                                forecast3Icon.setImageResource(resourceId);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (!weatherResult.forecastLows[4].equals(null)) {
                                            forecast4DayText.setText(getWeekName(weatherResult.forecastDays[4].toLowerCase()));
                                            forecast4LowText.setText(weatherResult.forecastLows[4] + "°" + weatherResult.temperatureUnit);
                                            forecast4HighText.setText(weatherResult.forecastHighs[4] + "°" + weatherResult.temperatureUnit);
                                            forecast4DescriptionText.setText(weatherResult.forecastConditionTexts[4]);
                                            try {
                                                int resourceId = WeatherIcons.weatherIcons[Integer.parseInt(weatherResult.forecastCodes[4])];
                                                forecast4Icon.setImageResource(resourceId);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (!weatherResult.forecastLows[5].equals(null)) {
                                            forecast5DayText.setText(getWeekName(weatherResult.forecastDays[5].toLowerCase()));
                                            forecast5LowText.setText(weatherResult.forecastLows[5] + "°" + weatherResult.temperatureUnit);
                                            forecast5HighText.setText(weatherResult.forecastHighs[5] + "°" + weatherResult.temperatureUnit);
                                            forecast5DescriptionText.setText(weatherResult.forecastConditionTexts[5]);
                                            try {
                                                int resourceId = WeatherIcons.weatherIcons[Integer.parseInt(weatherResult.forecastCodes[5])];
                                                forecast5Icon.setImageResource(resourceId);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (!weatherResult.forecastLows[6].equals(null)) {
                                            forecast6DayText.setText(getWeekName(weatherResult.forecastDays[6].toLowerCase()));
                                            forecast6LowText.setText(weatherResult.forecastLows[6] + "°" + weatherResult.temperatureUnit);
                                            forecast6HighText.setText(weatherResult.forecastHighs[6] + "°" + weatherResult.temperatureUnit);
                                            forecast6DescriptionText.setText(weatherResult.forecastConditionTexts[6]);
                                            try {
                                                int resourceId = WeatherIcons.weatherIcons[Integer.parseInt(weatherResult.forecastCodes[6])];
                                                forecast6Icon.setImageResource(resourceId);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (!weatherResult.forecastLows[7].equals(null)) {
                                            forecast7DayText.setText(getWeekName(weatherResult.forecastDays[7].toLowerCase()));
                                            forecast7LowText.setText(weatherResult.forecastLows[7] + "°" + weatherResult.temperatureUnit);
                                            forecast7HighText.setText(weatherResult.forecastHighs[7] + "°" + weatherResult.temperatureUnit);
                                            forecast7DescriptionText.setText(weatherResult.forecastConditionTexts[7]);
                                            try {
                                                int resourceId = WeatherIcons.weatherIcons[Integer.parseInt(weatherResult.forecastCodes[7])];
                                                forecast7Icon.setImageResource(resourceId);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        forecastDayLabel.setText(getString(R.string.text_contents_weather_day));
                                        forecastLowLabel.setText(getString(R.string.text_contents_weather_low2));
                                        forecastHighLabel.setText(getString(R.string.text_contents_weather_high2));
                                        forecastDescriptionLabel.setText(getString(R.string.text_contents_weather_description));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        // Computes (value - 32) / 1.8, rounds to a whole degree,
                                        // then prints one decimal; for example 45 gives 7.22,
                                        // rounded to 7 and shown as "7.0". A null or non-integer
                                        // value throws NumberFormatException, and the catch below
                                        // skips the rest of the wind block, leaving its labels
                                        // unset.
                                        double windChillCelsius = (Integer.parseInt(weatherResult.windChill) - 32) / 1.8;
                                        String windChillString = String.format("%.1f", (float) Math.round(windChillCelsius));

                                        windChillValueText.setText(windChillString + "°" + weatherResult.temperatureUnit);
                                        // Shows the raw degrees followed by the sector name from
                                        // getWindDirectionName; for example 200 gives "200° ("
                                        // plus windDirectionNames[8] plus ")".
                                        windDirectionValueText.setText(weatherResult.windDirection + "° (" +
                                                getWindDirectionName(weatherResult.windDirection) + ")");
                                        // Multiplies by 1000/3600, the km/h to m/s factor, so 36
                                        // becomes "10.0m/s". Float.valueOf also throws
                                        // NumberFormatException on bad input, which the same catch
                                        // handles.
                                        String windSpeedString = String.format("%.1f", Float.valueOf(weatherResult.windSpeed) * 1000f / 3600f);
                                        windSpeedValueText.setText(windSpeedString + "m/s");

                                        windIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_wind_128));
                                        windChillLabelText.setText(getString(R.string.text_contents_weather_chill));
                                        windDirectionLabelText.setText(getString(R.string.text_contents_weather_direction));
                                        windSpeedLabelText.setText(getString(R.string.text_contents_weather_speed));

                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        // Humidity, visibility, pressure and the rising state are
                                        // shown only when humidity is present. Rising goes through
                                        // getAtmosphereName, so an unknown code shows the first
                                        // atmosphere_name entry. Pressure gets a fixed hPa suffix,
                                        // while visibility uses the distance unit from the report.
                                        if (!weatherResult.humidity.equals(null)) {
                                            humidityValueText.setText(weatherResult.humidity + "%");
                                            visibilityValueText.setText(weatherResult.visibility + weatherResult.distanceUnit);
                                            pressureValueText.setText(weatherResult.pressure + "hPa");
                                            risingValueText.setText(getAtmosphereName(weatherResult.rising));

                                            atmosIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_atmosphere2_128));
                                            humidityLabelText.setText(getString(R.string.text_contents_weather_humidity));
                                            visibilityLabelText.setText(getString(R.string.text_contents_weather_visibility));
                                            pressureLabelText.setText(getString(R.string.text_contents_weather_pressure));
                                            risingLabelText.setText(getString(R.string.text_contents_weather_rising));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        // Sunrise and sunset are shown as the provider's text,
                                        // unparsed. The icon and labels are set only when sunrise
                                        // is present.
                                        if (!weatherResult.sunrise.equals(null)) {

                                            sunriseValueText.setText(weatherResult.sunrise);
                                            sunsetValueText.setText(weatherResult.sunset);

                                            sunIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_sun_128));
                                            sunriseLabelText.setText(getString(R.string.text_contents_weather_sunrise));
                                            sunsetLabelText.setText(getString(R.string.text_contents_weather_sunset));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Uses the latitude, longitude, altitude and speed fields that
                                    // updateLocationInfo sets on the main thread, not the location
                                    // argument of writeWeather. It therefore shows the newest
                                    // stored fix at the moment the post runs. For example, an
                                    // altitude of 123.456 becomes "123.46" and then 123.46.
                                    try {
                                        // formatted with a fixed locale so parseDouble accepts the decimal point
                                        double roundedAltitude = Double.parseDouble(String.format(Locale.US, "%.2f", altitude));
                                        double roundedSpeed = Double.parseDouble(String.format(Locale.US, "%.2f", speed));
                                        latitudeValueText.setText(latitude + "");
                                        longitudeValueText.setText(longitude + "");
                                        altitudeValueText.setText(roundedAltitude + "");
                                        speedValueText.setText(roundedSpeed + "");

                                        locationIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_location_128));
                                        latitudeLabelText.setText(getString(R.string.text_contents_location_latitude));
                                        longitudeLabelText.setText(getString(R.string.text_contents_location_longitude));
                                        altitudeLabelText.setText(getString(R.string.text_contents_location_altitude));
                                        speedLabelText.setText(getString(R.string.text_contents_location_speed));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            try {
                                currentConditionIcon.setVisibility(View.VISIBLE);
                                currentTempText.setVisibility(View.VISIBLE);
                                todayLowLabel.setVisibility(View.VISIBLE);
                                todayHighLabel.setVisibility(View.VISIBLE);
                                todayLowText.setVisibility(View.VISIBLE);
                                todayHighText.setVisibility(View.VISIBLE);

                                forecastTitleLayout.setVisibility(View.VISIBLE);
                                forecastContentLayout.setVisibility(View.VISIBLE);

                                windTitleLayout.setVisibility(View.VISIBLE);
                                windContentLayout.setVisibility(View.VISIBLE);

                                atmosTitleLayout.setVisibility(View.VISIBLE);
                                atmosContentLayout.setVisibility(View.VISIBLE);

                                sunTitleLayout.setVisibility(View.VISIBLE);
                                sunContentLayout.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            try {
                                currentConditionIcon.setVisibility(View.GONE);
                                currentTempText.setVisibility(View.GONE);
                                todayLowLabel.setVisibility(View.GONE);
                                todayHighLabel.setVisibility(View.GONE);
                                todayLowText.setVisibility(View.GONE);
                                todayHighText.setVisibility(View.GONE);

                                forecastTitleLayout.setVisibility(View.GONE);
                                forecastContentLayout.setVisibility(View.GONE);

                                windTitleLayout.setVisibility(View.GONE);
                                windContentLayout.setVisibility(View.GONE);

                                atmosTitleLayout.setVisibility(View.GONE);
                                atmosContentLayout.setVisibility(View.GONE);

                                sunTitleLayout.setVisibility(View.GONE);
                                sunContentLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Update interval in seconds, as text, read in onResume from PREFERENCE_CHECK_TIME with
     * default "60". onConnected turns it into checkTimeMillis, so "60" becomes 60000 ms.
     */
    String checkTimeString;
    int checkTimeMillis;
    /**
     * Mirror the PREFERENCE_VIEW_* flags: onResume reloads them and hideSection clears one. The
     * stored preference, not this field, is what carries a choice across restarts.
     */
    boolean windVisible;
    boolean atmosVisible;
    boolean sunVisible;
    boolean forecastVisible;
    boolean latLngVisible;
    boolean compassVisible;

    /**
     * Last fix values copied by updateLocationInfo and read by the posted weather block and the
     * share button; they stay 0 until the first fix.
     */
    double latitude, longitude, altitude;
    float speed;

    /**
     * Builds a YQL weather.forecast query for the place id with u='c' and fetches it over HTTPS
     * through URLConnection. It returns "" without any request when woeid is "", and "" on any
     * exception. Lines are joined with no separator, unlike in the two place-id queries.
     */
    private String queryWeather(String woeid) {
        MyLog.info(TAG, "MyLocation", "QueryYahooWeather() : woeid - " + woeid);

        if (!woeid.equals("")) {
            // The whole YQL statement is URI-encoded once as the q parameter, so its quotes,
            // spaces and the equals signs reach the endpoint escaped.
            String yqlString = String.format("select * from weather.forecast where woeid in (\"%s\") and u='c'", woeid);

            MyLog.info(TAG, "MyLocation", "QueryYahooWeather() : YQL - " + yqlString);
            String endpointString = String.format("https://query.yahooapis.com/v1/public/yql?q=%s", Uri.encode(yqlString));
            MyLog.info(TAG, "MyLocation", "QueryYahooWeather() : endpoint - " + endpointString);


            try {
                URL url = new URL(endpointString);
                InputStream inputStream = url.openConnection().getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));


                StringBuilder answer = new StringBuilder();

                String resp;
                while ((resp = bufferedReader.readLine()) != null)
                    answer.append(resp);
                bufferedReader.close();

                return answer.toString();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Answers a launcher ACTION_CREATE_SHORTCUT request. The result intent carries a launch intent
     * for this activity class, the app name and the launcher icon, and is returned with RESULT_OK.
     * onActivityCreated then finishes the activity. The extra keyed by the package name passes the
     * app name on to the launched activity.
     */
    private void createShortcut() {
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClassName(getActivity(), getActivity().getClass().getName());
        shortcutIntent.putExtra("com.evlavan.MyLocation", getString(R.string.app_name));

        Intent intent = new Intent();

        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getActivity(), R.drawable.ic_launcher));
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Splits the circle into 22.5-degree sectors and truncates toward zero: 0 to 22.4 gives index
     * 0, 90 gives 4, and 200 gives 8. A non-numeric direction throws NumberFormatException, which
     * the wind block in writeWeather catches.
     */
    private String getWindDirectionName(String directionString) {
        return windDirectionNames[(int) (Float.valueOf(directionString) / 22.5)];
    }

    /**
     * Uses the same lookup pattern as getWeekName over atmosphereCodes and atmosphereNames, and an
     * unmatched code returns the first name.
     */
    private String getAtmosphereName(String code) {
        int index = 0;
        for (int i = 0; i < atmosphereCodes.length; i++) {
            if (atmosphereCodes[i].equals(code)) {
                index = i;
                break;
            }
        }
        return atmosphereNames[index];
    }

    /**
     * Hides one card and stores that choice. kind is both the branch selector and the preference
     * key, so onResume reads the same key back and keeps the card hidden on later visits. commit
     * writes synchronously before returning. A kind that matches no branch hides nothing but still
     * stores false under that key.
     */
    private void hideSection(String kind) {
        SharedPreferences.Editor editor = preferences.edit();

        if (kind.equals("PREFERENCE_VIEW_WEATHER_WIND")) {
            windTitleLayout.setVisibility(View.GONE);
            windContentLayout.setVisibility(View.GONE);
            windVisible = false;
        } else if (kind.equals("PREFERENCE_VIEW_WEATHER_ATMOS")) {
            atmosTitleLayout.setVisibility(View.GONE);
            atmosContentLayout.setVisibility(View.GONE);
            atmosVisible = false;
        } else if (kind.equals("PREFERENCE_VIEW_WEATHER_SUN")) {
            sunTitleLayout.setVisibility(View.GONE);
            sunContentLayout.setVisibility(View.GONE);
            sunVisible = false;
        } else if (kind.equals("PREFERENCE_VIEW_WEATHER_FORECAST")) {
            forecastTitleLayout.setVisibility(View.GONE);
            forecastContentLayout.setVisibility(View.GONE);
            forecastVisible = false;
        } else if (kind.equals("PREFERENCE_VIEW_LOCATION_LATLNG")) {
            latLngTitleLayout.setVisibility(View.GONE);
            latLngContentLayout.setVisibility(View.GONE);
            latLngVisible = false;
        } else if (kind.equals("PREFERENCE_VIEW_COMPASS")) {
            compassTitleLayout.setVisibility(View.GONE);
            compassContentLayout.setVisibility(View.GONE);
            compassVisible = false;
        }
        editor.putBoolean(kind, false);
        editor.commit();
        MyLog.info(TAG, "MyLocation", "kind : " + kind);
    }

    public static final String TAG = "HomeFragment";
    String mapType;

    /**
     * Stays null until a map callback, checkLocationPermission or onRequestPermissionsResult
     * builds it, and becomes null again in onDestroy. Lifecycle methods test it for null before
     * use.
     */
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Reference point for the distance filter; it is null until the first fix and afterwards holds
     * the last reported fix.
     */
    private Location previousLocation = null;
    private Location currentLocation = null;

    /**
     * Creates the Play services client with this fragment as both connection and failure listener,
     * then starts an asynchronous connect; onConnected or onConnectionFailed follows. Callers
     * check mGoogleApiClient for null first, so only one client is built. Because onDestroy resets
     * the field to null, the next such check builds a fresh client.
     */
    protected synchronized void buildGoogleApiClient() {
        MyLog.info(TAG, "MyLocation", "buildGoogleApiClient()");

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();
    }

    /**
     * Copies the coordinates, altitude and speed from the currentLocation field, which
     * onLocationChanged sets just before calling this. If currentLocation is null, the exception
     * is caught and the previous values remain.
     */
    public void updateLocationInfo(Location location) {
        MyLog.info(TAG, "MyLocation", "getLocationInfo()");
        try {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
            altitude = currentLocation.getAltitude();
            speed = currentLocation.getSpeed();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Shows or hides every weather view together with the weather-provider credit text, without
     * consulting the per-card visibility flags. The try guards against view fields that have not
     * been bound yet.
     */
    public void setWeatherVisible(boolean visible) {
        MyLog.info(TAG, "MyLocation", "setWeatherInfo() - visible : " + visible);

        try {
            if (visible) {
                currentConditionIcon.setVisibility(View.VISIBLE);
                currentTempText.setVisibility(View.VISIBLE);
                todayLowLabel.setVisibility(View.VISIBLE);
                todayHighLabel.setVisibility(View.VISIBLE);
                todayLowText.setVisibility(View.VISIBLE);
                todayHighText.setVisibility(View.VISIBLE);
                forecastTitleLayout.setVisibility(View.VISIBLE);
                forecastContentLayout.setVisibility(View.VISIBLE);
                windTitleLayout.setVisibility(View.VISIBLE);
                windContentLayout.setVisibility(View.VISIBLE);
                atmosTitleLayout.setVisibility(View.VISIBLE);
                atmosContentLayout.setVisibility(View.VISIBLE);
                sunTitleLayout.setVisibility(View.VISIBLE);
                sunContentLayout.setVisibility(View.VISIBLE);

                providerWeatherText.setVisibility(View.VISIBLE);
            } else {
                currentConditionIcon.setVisibility(View.GONE);
                currentTempText.setVisibility(View.GONE);
                todayLowLabel.setVisibility(View.GONE);
                todayHighLabel.setVisibility(View.GONE);
                todayLowText.setVisibility(View.GONE);
                todayHighText.setVisibility(View.GONE);
                forecastTitleLayout.setVisibility(View.GONE);
                forecastContentLayout.setVisibility(View.GONE);
                windTitleLayout.setVisibility(View.GONE);
                windContentLayout.setVisibility(View.GONE);
                atmosTitleLayout.setVisibility(View.GONE);
                atmosContentLayout.setVisibility(View.GONE);
                sunTitleLayout.setVisibility(View.GONE);
                sunContentLayout.setVisibility(View.GONE);

                providerWeatherText.setVisibility(View.GONE);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns the distance in meters from the previous fix. On the first fix previousLocation is
     * null: distanceTo throws, the exception is caught, and the initial 31 is returned. Since 31
     * exceeds MIN_FILTER_DISTANCE of 30, onLocationChanged always processes the first fix.
     */
    public float getMovingDistance(Location location) {
        float distance = 31f;
        try {

            distance = previousLocation.distanceTo(location);

            MyLog.info(TAG, "MyLocation", "getMovingDistance() - distance : " + distance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Updated on every call, including for fixes the filter rejects. The distance is therefore
        // measured from the last reported fix, not the last accepted one: two moves of 20 m each
        // give 20 and 20, and neither passes the 30 m filter.
        previousLocation = location;

        return distance;
    }

    public void onDataUpdated() {
    }

    /**
     * Entry point from the map-loaded callback on API 23 and later. Without fine or coarse
     * permission, it requests both under code 2000 and returns false, leaving the rest to
     * onRequestPermissionsResult. With permission, it may show the GPS alert, builds the client if
     * needed, reconnects it, enables the map's my-location layer and returns true. googleMap must
     * already be set, which holds when onMapLoaded is the caller.
     */
    public boolean checkLocationPermission() {
        MyLog.info(TAG, "MyLocation", "checkLocationPermission()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,}, 2000);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,}, 2000);
                }
                return false;
            } else {
                MyLog.info(TAG, "MyLocation", "checkLocationPermission() - 이미 퍼미션 획득한 경우");
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && !gpsEnabledByUser) {
                    MyLog.info(TAG, "MyLocation", "checkLocationPermission Version >= M");
                    showGpsDisabledAlert();
                }
                if (mGoogleApiClient == null) {
                    MyLog.info(TAG, "MyLocation", "checkLocationPermission() - mGoogleApiClient==NULL");
                    buildGoogleApiClient();
                } else {
                    MyLog.info(TAG, "MyLocation", "checkLocationPermission() - mGoogleApiClient!=NULL");
                }
                if (mGoogleApiClient.isConnected()) {
                    MyLog.info(TAG, "MyLocation", "checkLocationPermission() - mGoogleApiClient 연결되 있음");
                } else {
                    MyLog.info(TAG, "MyLocation", "checkLocationPermission() - mGoogleApiClient 끊어져 있음");
                }
                // reconnect drops and reopens the connection even when it is already connected, so
                // onConnected runs again and re-requests updates with the current interval.
                mGoogleApiClient.reconnect();
            }
        } else {

            // Before API 23, permissions are granted at install time, so only the GPS and client
            // checks run on this path.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !gpsEnabledByUser) {
                MyLog.info(TAG, "MyLocation", "checkLocationPermission() - Version < M");
                showGpsDisabledAlert();
            }

            if (mGoogleApiClient == null) {
                buildGoogleApiClient();
            }
        }
        googleMap.setMyLocationEnabled(true);
        return true;
    }

    /**
     * Distance in meters a fix must move, strictly more than this, beyond the previous fix before
     * onLocationChanged redraws the map and fetches weather. Location.distanceTo also reports
     * meters.
     */
    private final float MIN_FILTER_DISTANCE = 30;
    String currentAddress = "", addressSuffix = "";
    String placeholderText = "";

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }

    /**
     * When the activity was started to create a shortcut, this answers and finishes the activity,
     * returning before the analytics setup. Otherwise it creates the tracker that onResume uses,
     * configured from the analytics_config XML resource and the application context.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MyLog.info(TAG, "MyLocation", "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {

            createShortcut();
            getActivity().finish();
            return;
        }

        analytics = GoogleAnalytics.getInstance(appContext);
        tracker = analytics.newTracker(R.xml.analytics_config);
    }

    /**
     * Request code 2001 comes from the location-settings screen, opened either by the GPS alert or
     * by the provider icon. If GPS is now on, the flag suppresses further alerts and the map is
     * requested again. onMapReady then reruns the client and my-location setup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.info(TAG, "MyLocation", "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2001:
                if (locationManager == null)
                    locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    gpsEnabledByUser = true;

                    if (mapFragment == null)
                        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(this);
                }
                onDataUpdated();
                break;
        }
    }

    /**
     * Dispatches taps by view id. Share sends plain text built from the stored latitude and
     * longitude through a chooser. The provider icon opens location settings under the same 2001
     * code as the GPS alert. Each close icon hides its card through hideSection with the matching
     * preference key.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.buttonMapOptions:
                startActivity(new Intent(getActivity(), MapOptionsDialog.class));
                break;
            case R.id.buttonShare:
                try {
                    MyLog.info(TAG, "MyLocation", "buttonShare button click");
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            getString(R.string.text_sending_msg)
                                    + " "
                                    + buildMapUrl(latitude + "", longitude
                                    + ""));
                    intent.putExtra(Intent.EXTRA_TITLE, "");
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, getString(R.string.button_share)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgProvider:
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 2001);
                break;
            case R.id.imgCloseWind:
                hideSection("PREFERENCE_VIEW_WEATHER_WIND");
                break;
            case R.id.imgCloseAtmos:
                hideSection("PREFERENCE_VIEW_WEATHER_ATMOS");
                break;
            case R.id.imgCloseSun:
                hideSection("PREFERENCE_VIEW_WEATHER_SUN");
                break;
            case R.id.imgCloseForecast:
                hideSection("PREFERENCE_VIEW_WEATHER_FORECAST");
                break;
            case R.id.imgCloseLatLng:
                hideSection("PREFERENCE_VIEW_LOCATION_LATLNG");
                break;
            case R.id.imgCloseCompass:
                hideSection("PREFERENCE_VIEW_COMPASS");
                break;
        }
    }

    /**
     * Chooses the map host from the configuration country read in onCreate: "KR" selects the
     * country-specific host and any other country the generic one. The coordinates go into the q
     * parameter as "lat,lon", so lat "1.5" and lon "2.5" give q=1.5,2.5.
     */
    private String buildMapUrl(String lat, String lon) {
        String mapUrl;
        if (countryCode.equals("KR"))
            mapUrl = "http://maps.google.co.kr/?q=" + lat + "," + lon;
        else
            mapUrl = "http://maps.google.com/?q=" + lat + "," + lon;
        return mapUrl;
    }

    /**
     * The heading shown last, and whether the next sensor event is the first. onSensorChanged uses
     * both to skip redraws for changes of 2 degrees or less.
     */
    float lastHeading = 0f;
    boolean firstSensorReading = true;

    /**
     * Runs after each successful connect and rebuilds the LocationRequest from checkTimeString, so
     * a changed interval preference applies on the next connect. Only when GPS is on does it start
     * fused updates to onLocationChanged and place a marker at the last known location. A null
     * last location returns early, and the first marker then comes from onLocationChanged.
     */
    @Override
    public void onConnected(Bundle bundle) {
        MyLog.info(TAG, "MyLocation", "onConnected()");
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsEnabledByUser = true;
        }

        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // The same value is used for both the interval and the fastest interval, so updates are
        // neither requested nor accepted more often than the preference allows; "60" gives 60000
        // ms. A non-numeric preference would throw NumberFormatException here.
        checkTimeMillis = Integer.parseInt(checkTimeString) * 1000;
        MyLog.info(TAG, "MyLocation", "() - intPreferenceCheckTime : " + checkTimeMillis);

        locationRequest.setInterval(checkTimeMillis);
        locationRequest.setFastestInterval(checkTimeMillis);
        // Either permission is enough for the fused provider. With neither, the request is skipped
        // and only onDataUpdated runs.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            MyLog.info(TAG, "MyLocation", "onConnected() - getLocationAvailability mGoogleApiClient.isConnected()=" + mGoogleApiClient.isConnected());
            if (!mGoogleApiClient.isConnected())
                mGoogleApiClient.connect();
            if (gpsEnabledByUser && mGoogleApiClient.isConnected()) {
                MyLog.info(TAG, "MyLocation", "onConnected() - requestLocationUpdates");
                // Registers this fragment as the LocationListener. onPause and onStop disconnect
                // the client, which stops the updates until the next connect, and onDestroy
                // removes the listener explicitly.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
                currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (currentLocation == null)
                    return;
                LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title(getString(R.string.text_my_location));
                googleMap.addMarker(markerOptions);
                // Centres on the fix first, then animates the zoom to 15, the same pair of steps
                // used in onMapReady and onLocationChanged.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                onDataUpdated();
            }
        }
        onDataUpdated();
    }


    /**
     * Only logs the error code and makes no retry here. Location stays off until onStart or
     * onResume calls connect again on the existing client.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        MyLog.info(TAG, "MyLocation",
                "onConnectionFailed() - result.getErrorCode() : " + result.getErrorCode());
        onDataUpdated();
    }

    /**
     * Reconnects immediately; once connected, onConnected requests the updates again.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        MyLog.info(TAG, "MyLocation", "onConnectionSuspended()");
        mGoogleApiClient.connect();
    }

    /**
     * Fetches services and locale before any view exists. countryCode is the uppercased
     * configuration country used by buildMapUrl. preferences is set here because onResume,
     * hideSection and onLocationChanged all read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyLog.info(TAG, "MyLocation", "onCreate()");
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        appContext = getActivity().getApplicationContext();

        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (locationManager == null)
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        resources = getResources();
        locale = resources.getConfiguration().locale;
        countryCode = locale.getCountry().toUpperCase();

        MyLog.info(TAG, "MyLocation", "strCountryCode : " + countryCode);

        assets = getActivity().getAssets();
    }

    /**
     * Inflates the layout and asks the child map fragment found under R.id.map for its map.
     * onMapReady follows asynchronously and drives the rest of the location setup.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.info(TAG, "MyLocation", "onCreateView()");
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        return v;

    }

    /**
     * Unregisters this fragment as a listener before disconnecting, so no connection callback
     * reaches it afterwards. Location updates can only be removed while the client is connected.
     * Nulling the field makes the next permission or map callback build a new client.
     */
    @Override
    public void onDestroy() {
        MyLog.info(TAG, "MyLocation", "onDestroy()");

        if (mGoogleApiClient != null) {
            mGoogleApiClient.unregisterConnectionCallbacks(this);
            mGoogleApiClient.unregisterConnectionFailedListener(this);
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        MyLog.info(TAG, "MyLocation", "onDestroyView()");
        super.onDestroyView();
    }

    @Override

    public void onDetach() {
        MyLog.info(TAG, "MyLocation", "onDetach()");
        super.onDetach();
    }

    /**
     * Receives fused updates. The fix is stored and copied into the display fields first, then
     * filtered. Only a move of more than MIN_FILTER_DISTANCE from the previous fix redraws the
     * marker, reapplies the map UI settings and type, resolves the address and starts
     * writeWeather. Smaller moves only log the distance.
     */
    @Override
    public void onLocationChanged(Location location) {
        MyLog.info(TAG, "MyLocation", "onLocationChanged()");
        currentLocation = location;
        updateLocationInfo(currentLocation);
        float distance = getMovingDistance(currentLocation);
        if (distance > MIN_FILTER_DISTANCE) {
            MyLog.info(TAG, "MyLocation", "onLocationChanged() 1 - distance : " + distance);
            String errorMessage = "";


            // Clears all markers and overlays, so only the marker for this fix remains on the map.
            googleMap.clear();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(getString(R.string.text_my_location));
            googleMap.addMarker(markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            // The map type preference defaults to "NORMAL"; "SATELLITE" selects satellite imagery,
            // and any other value falls back to the normal map.
            mapType = preferences.getString(
                    "PREFERENCE_LOCATION_MAP_TYPE", "NORMAL");
            if (mapType.equals("NORMAL")) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (mapType.equals("SATELLITE")) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }


            // Uses the device's default locale, so the address shown is localized. IOException
            // means the geocoder service failed and IllegalArgumentException means invalid
            // coordinates; each sets the message for the toast below.
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            } catch (IOException ioException) {
                errorMessage = "GEOCODER SERVICE ERROR";
            } catch (IllegalArgumentException illegalArgumentException) {
                errorMessage = "WRONG GPS LOCATION";
            }
            // only a geocoder failure sets the message
            if (!errorMessage.isEmpty()) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }

            if (addresses != null && addresses.size() != 0) {
                Address address = addresses.get(0);

                try {
                    // This text is replaced right away by the getLocationAddress result below, and
                    // it remains visible only if that step throws.
                    addressText.setText(address.getAddressLine(0).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (errorMessage.isEmpty()) {
                MyLog.error(TAG, "MyLocation", "UNKNOWN ADDRESS");
            }
            try {
                // A second lookup that produces the two-line form; an empty result shows the
                // placeholder string text_current_address instead.
                currentAddress = getLocationAddress(currentLocation);


                if (currentAddress.equals("")) {
                    addressText.setText(getString(R.string.text_current_address));
                } else {
                    addressText.setText(currentAddress + addressSuffix);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Weather is fetched only for fixes that pass the distance filter. Apart from the
            // first fix, each fetch therefore follows a move of more than 30 m, at the cadence set
            // by the interval preference.
            writeWeather(location);

            onDataUpdated();
        } else {
            MyLog.info(TAG, "MyLocation", "onLocationChanged() 2 - distance : " + distance);
        }
    }

    private final String getLocationAddress(Location location) {
        MyLog.info(TAG, "MyLocation", "getLocationAddress() - locatoin : " + location);
        String addressString = "";
        if (location != null) {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                StringBuilder sb = new StringBuilder();
                Locale locale;
                // The locale is resolved only for the log line below; the geocoder already uses
                // the default locale.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
                    locale=getActivity().getResources().getConfiguration().getLocales().get(0);
                } else{
                    locale = getActivity().getResources().getConfiguration().locale;
                }
                MyLog.info(TAG, "MyLocation", "getLocationAddress() - getLocale : " + locale.getISO3Country());
                List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (listAddresses.size() > 0) {

                    Address address = listAddresses.get(0);
                    String strAddress = address.getAddressLine(0);
                    String strAddress2 = address.getAddressLine(1);
                    String strAddress3 = address.getAddressLine(2);
                    strAddress = strAddress.split(",")[0] + "\n";
                    if (strAddress2 != null && !strAddress2.isEmpty())
                        strAddress += strAddress2.split(",")[0];
                    if (strAddress3 != null)
                        strAddress += " " + strAddress3;
                    sb.append(strAddress);
                    addressString = sb.toString();
                }
                lastAddressTime = System.currentTimeMillis();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return addressString;
    }


    /**
     * Stores the map and centres it on defaultLatLng at zoom 15. The map-loaded callback fires
     * once the map has finished rendering and, on API 23 and later, calls checkLocationPermission.
     * On those versions, without any location permission, this method returns and keeps the
     * default view, leaving the permission request to that callback. Otherwise it builds the
     * client if needed and enables the my-location layer.
     */
    @Override
    public void onMapReady(GoogleMap mMap) {
        MyLog.info(TAG, "MyLocation", "onMapReady()");

        googleMap = mMap;
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(defaultLatLng));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MyLog.info(TAG, "MyLocation", "onMapLoaded()");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    checkLocationPermission();
                    return;
                } else {
                    // Before API 23 there is no runtime permission step, so the callback goes
                    // straight to the GPS check and the client setup.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            && !gpsEnabledByUser) {
                        MyLog.info(TAG, "MyLocation", "onMapLoaded()");
                        showGpsDisabledAlert();
                    }

                    if (mGoogleApiClient == null) {
                        buildGoogleApiClient();
                    }
                    googleMap.setMyLocationEnabled(true);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(defaultLatLng));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
                return;
            }
        }
        if (mGoogleApiClient == null) {
            buildGoogleApiClient();
        }
        googleMap.setMyLocationEnabled(true);
    }

    /**
     * Disconnecting stops the fused updates until onResume reconnects and onConnected requests
     * them again. The orientation listener is removed so the sensor stops while the screen is not
     * in the foreground.
     */
    @Override
    public void onPause() {
        MyLog.info(TAG, "MyLocation", "onPause()");
        try {
            if (mGoogleApiClient != null)
                if (mGoogleApiClient.isConnected())
                    mGoogleApiClient.disconnect();
        } catch (Exception e) {

            e.printStackTrace();
        }

        sensorManager.unregisterListener(this);
        super.onPause();
    }

    /**
     * Completes the request that checkLocationPermission made with code 2000. grantResults[0]
     * corresponds to the first permission requested, fine location. Once either permission is
     * confirmed, it repeats the granted path of checkLocationPermission, without the reconnect. A
     * denial only shows a toast, and the request goes out again the next time
     * checkLocationPermission runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        MyLog.info(TAG, "MyLocation", "onRequestPermissionsResult() - requestCode : " + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2000: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                && !gpsEnabledByUser) {

                            MyLog.info(TAG, "MyLocation", "onRequestPermissionsResult()");
                            showGpsDisabledAlert();

                        }

                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        googleMap.setMyLocationEnabled(true);
                    }

                } else {
                    Toast.makeText(getActivity(), "Permission Check!", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    private SensorManager sensorManager;

    /**
     * Reloads the map type, interval and card flags from preferences and reconnects an existing
     * client. It then registers the orientation sensor at game rate, writes today's date in the
     * FULL style of the default locale, applies each card's stored visibility and reports a screen
     * view. It relies on onViewCreated having set sensorManager and the views, and on
     * onActivityCreated having created the tracker.
     */
    @Override
    public void onResume() {
        MyLog.info(TAG, "MyLocation", "onResume()");
        super.onResume();

        mapType = preferences.getString("PREFERENCE_LOCATION_MAP_TYPE", "NORMAL");
        checkTimeString = preferences.getString("PREFERENCE_CHECK_TIME", "60");

        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();

        // Registered on every resume and unregistered in onPause, so this fragment receives
        // orientation events only while it is in the foreground.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);

        Calendar cal = Calendar.getInstance();
        DateFormat df2 = DateFormat.getDateInstance(DateFormat.MEDIUM);
        DateFormat df3 = DateFormat.getDateInstance(DateFormat.SHORT);
        DateFormat df4 = DateFormat.getDateInstance(DateFormat.MEDIUM);
        DateFormat df5 = DateFormat.getDateInstance(DateFormat.LONG);
        DateFormat df6 = DateFormat.getDateInstance(DateFormat.FULL);

        df2.setTimeZone(cal.getTimeZone());
        df3.setTimeZone(cal.getTimeZone());
        df4.setTimeZone(cal.getTimeZone());
        df5.setTimeZone(cal.getTimeZone());
        df6.setTimeZone(cal.getTimeZone());
        String strDate0 = df2.format(cal.getTime());
        String strDate1 = df3.format(cal.getTime());

        String strDate2 = df4.format(cal.getTime());
        String strDate3 = df5.format(cal.getTime());
        String strDate4 = df6.format(cal.getTime());
        String strDate5 = strDate0 + "\n" + strDate1 + "\n" + strDate2 + "\n" + strDate3 + "\n" + strDate4;

        dateText.setText(strDate4);
        windVisible = preferences.getBoolean("PREFERENCE_VIEW_WEATHER_WIND", true);
        atmosVisible = preferences.getBoolean("PREFERENCE_VIEW_WEATHER_ATMOS", true);
        sunVisible = preferences.getBoolean("PREFERENCE_VIEW_WEATHER_SUN", true);
        forecastVisible = preferences.getBoolean("PREFERENCE_VIEW_WEATHER_FORECAST", true);
        latLngVisible = preferences.getBoolean("PREFERENCE_VIEW_LOCATION_LATLNG", true);
        compassVisible = preferences.getBoolean("PREFERENCE_VIEW_COMPASS", true);
        shortcutRunDate = preferences.getLong("PREFERENCE_SHORTCUT_RUN_DATE", 0);

        if (!windVisible) {
            windTitleLayout.setVisibility(View.GONE);
            windContentLayout.setVisibility(View.GONE);
        } else {
            windTitleLayout.setVisibility(View.VISIBLE);
            windContentLayout.setVisibility(View.VISIBLE);
        }
        if (!atmosVisible) {
            atmosTitleLayout.setVisibility(View.GONE);
            atmosContentLayout.setVisibility(View.GONE);
        } else {
            atmosTitleLayout.setVisibility(View.VISIBLE);
            atmosContentLayout.setVisibility(View.VISIBLE);
        }
        if (!sunVisible) {
            sunTitleLayout.setVisibility(View.GONE);
            sunContentLayout.setVisibility(View.GONE);
        } else {
            sunTitleLayout.setVisibility(View.VISIBLE);
            sunContentLayout.setVisibility(View.VISIBLE);
        }
        if (!forecastVisible) {
            forecastTitleLayout.setVisibility(View.GONE);
            forecastContentLayout.setVisibility(View.GONE);
        } else {
            forecastTitleLayout.setVisibility(View.VISIBLE);
            forecastContentLayout.setVisibility(View.VISIBLE);
        }
        if (!latLngVisible) {
            latLngTitleLayout.setVisibility(View.GONE);
            latLngContentLayout.setVisibility(View.GONE);
        } else {
            latLngTitleLayout.setVisibility(View.VISIBLE);
            latLngContentLayout.setVisibility(View.VISIBLE);
        }
        if (!compassVisible) {
            compassTitleLayout.setVisibility(View.GONE);
            compassContentLayout.setVisibility(View.GONE);
        } else {
            compassTitleLayout.setVisibility(View.VISIBLE);
            compassContentLayout.setVisibility(View.VISIBLE);
        }
        MyLog.info(TAG, "MyLocation", "onResume()"
                + "MyLocation#HomeFragment");
        tracker.setScreenName("MyLocation#HomeFragment");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MyLog.info(TAG, "MyLocation", "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    /**
     * The angle the compass image was last animated to; the next animation starts from it.
     */
    private float currentRotation = 0.00f;

    /**
     * Turns the compass image by the negative heading so its north stays fixed while the device
     * turns. For example, with lastHeading 100, a reading of 102 changes by 2 and is ignored,
     * while 103 updates both the text and the image. The difference is not wrapped at 360, so a
     * change from 359 to 1 counts as 358 and redraws.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of the orientation sensor is the azimuth in degrees; it is rounded to whole
        // degrees before comparison and display.
        float heading = Math.round(event.values[0]);

        if (firstSensorReading) // 최초 1회
        {

            lastHeading = heading;
        }

        float headingChange = Math.abs(lastHeading - heading);

        if (headingChange > 2)

        {

            lastHeading = heading;
        }

        // The first event always draws. Later events draw only after a change of more than 2
        // degrees, and lastHeading has already been moved to the new value above.
        if (firstSensorReading || (!firstSensorReading && headingChange > 2)) {
            try {
                headingText.setText(Float.toString(heading) + "˚");
            } catch (Exception e) {

                e.printStackTrace();
            }
            float fromDegrees = currentRotation;
            float toDegrees = -heading;
            // Pivots at the image's centre. fillAfter keeps the end angle once the 210 ms
            // animation finishes, and the next animation starts from currentRotation, so the
            // needle turns on from where it stopped.
            RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(210);
            rotateAnimation.setFillAfter(true);
            compassImage.startAnimation(rotateAnimation);

            currentRotation = toDegrees;
        }
        firstSensorReading = false;

    }

    /**
     * Reconnects a client only if one already exists; the first client is built from the map and
     * permission callbacks instead.
     */
    @Override
    public void onStart() {
        MyLog.info(TAG, "MyLocation", "onStart()");
        super.onStart();

        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    /**
     * Disconnects if the client is still connected; onPause normally has done so already.
     */
    @Override

    public void onStop() {
        MyLog.info(TAG, "MyLocation", "onStop()");
        try {
            if (mGoogleApiClient != null) {

                if (mGoogleApiClient.isConnected()) {

                    mGoogleApiClient.disconnect();

                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        super.onStop();
    }

    /**
     * The app's default shared preferences, set in onCreate. They hold the map type, the update
     * interval and the PREFERENCE_VIEW_* card flags.
     */
    SharedPreferences preferences;

    /**
     * Binds every view field, registers this fragment as a click listener, loads the lookup string
     * arrays and gets the sensor manager. All of this must be in place before onResume registers
     * the sensor and before any location or weather update touches the views. getView() already
     * returns the inflated view at this point.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MyLog.info(TAG, "MyLocation", "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        addressText = (TextView) getView().findViewById(R.id.textAddress);

        addressText.setOnClickListener(this);
        providerText = (TextView) getView().findViewById(R.id.textProvider);
        title01Text = (TextView) getView().findViewById(R.id.textTitle01);
        title02Text = (TextView) getView().findViewById(R.id.textTitle02);
        title03Text = (TextView) getView().findViewById(R.id.textTitle03);
        title04Text = (TextView) getView().findViewById(R.id.textTitle04);
        title05Text = (TextView) getView().findViewById(R.id.textTitle05);
        title06Text = (TextView) getView().findViewById(R.id.textTitle06);
        title07Text = (TextView) getView().findViewById(R.id.textTitle07);
        title08Text = (TextView) getView().findViewById(R.id.textTitle08);

        forecastDayLabel = (TextView) getView().findViewById(R.id.textWeatherPre0001);
        forecastLowLabel = (TextView) getView().findViewById(R.id.textWeatherPre0002);
        forecastHighLabel = (TextView) getView().findViewById(R.id.textWeatherPre0003);
        forecastDescriptionLabel = (TextView) getView().findViewById(R.id.textWeatherPre0004);

        forecast1DayText = (TextView) getView().findViewById(R.id.textWeatherPre0101);
        forecast1LowText = (TextView) getView().findViewById(R.id.textWeatherPre0102);
        forecast1HighText = (TextView) getView().findViewById(R.id.textWeatherPre0103);
        forecast1DescriptionText = (TextView) getView().findViewById(R.id.textWeatherPre0104);
        forecast1Icon = (ImageView) getView().findViewById(R.id.imgWeatherPre0101);

        forecast2DayText = (TextView) getView().findViewById(R.id.textWeatherPre0201);
        forecast2LowText = (TextView) getView().findViewById(R.id.textWeatherPre0202);
        forecast2HighText = (TextView) getView().findViewById(R.id.textWeatherPre0203);
        forecast2DescriptionText = (TextView) getView().findViewById(R.id.textWeatherPre0204);
        forecast2Icon = (ImageView) getView().findViewById(R.id.imgWeatherPre0201);

        forecast3DayText = (TextView) getView().findViewById(R.id.textWeatherPre0301);
        forecast3LowText = (TextView) getView().findViewById(R.id.textWeatherPre0302);
        forecast3HighText = (TextView) getView().findViewById(R.id.textWeatherPre0303);
        forecast3DescriptionText = (TextView) getView().findViewById(R.id.textWeatherPre0304);
        forecast3Icon = (ImageView) getView().findViewById(R.id.imgWeatherPre0301);

        forecast4DayText = (TextView) getView().findViewById(R.id.textWeatherPre0401);
        forecast4LowText = (TextView) getView().findViewById(R.id.textWeatherPre0402);
        forecast4HighText = (TextView) getView().findViewById(R.id.textWeatherPre0403);
        forecast4DescriptionText = (TextView) getView().findViewById(R.id.textWeatherPre0404);
        forecast4Icon = (ImageView) getView().findViewById(R.id.imgWeatherPre0401);

        forecast5DayText = (TextView) getView().findViewById(R.id.textWeatherPre0501);
        forecast5LowText = (TextView) getView().findViewById(R.id.textWeatherPre0502);
        forecast5HighText = (TextView) getView().findViewById(R.id.textWeatherPre0503);
        forecast5DescriptionText = (TextView) getView().findViewById(R.id.textWeatherPre0504);
        forecast5Icon = (ImageView) getView().findViewById(R.id.imgWeatherPre0501);

        forecast6DayText = (TextView) getView().findViewById(R.id.textWeatherPre0601);
        forecast6LowText = (TextView) getView().findViewById(R.id.textWeatherPre0602);
        forecast6HighText = (TextView) getView().findViewById(R.id.textWeatherPre0603);
        forecast6DescriptionText = (TextView) getView().findViewById(R.id.textWeatherPre0604);
        forecast6Icon = (ImageView) getView().findViewById(R.id.imgWeatherPre0601);

        forecast7DayText = (TextView) getView().findViewById(R.id.textWeatherPre0701);
        forecast7LowText = (TextView) getView().findViewById(R.id.textWeatherPre0702);
        forecast7HighText = (TextView) getView().findViewById(R.id.textWeatherPre0703);
        forecast7DescriptionText = (TextView) getView().findViewById(R.id.textWeatherPre0704);
        forecast7Icon = (ImageView) getView().findViewById(R.id.imgWeatherPre0701);

        currentTempText = (TextView) getView().findViewById(R.id.textWeatherDetail0101);
        currentConditionText = (TextView) getView().findViewById(R.id.textWeatherDetail0102);
        todayLowText = (TextView) getView().findViewById(R.id.textWeatherDetail0103);
        todayLowLabel = (TextView) getView().findViewById(R.id.textWeatherDetail0113);
        todayHighText = (TextView) getView().findViewById(R.id.textWeatherDetail0104);
        todayHighLabel = (TextView) getView().findViewById(R.id.textWeatherDetail0114);

        windChillValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0201);
        windDirectionValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0202);
        windSpeedValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0203);

        humidityValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0301);
        visibilityValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0302);
        pressureValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0303);
        risingValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0304);

        sunriseValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0401);
        sunsetValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0402);

        latitudeValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0501);
        longitudeValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0502);
        altitudeValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0503);
        speedValueText = (TextView) getView().findViewById(R.id.textWeatherDetail0504);

        currentConditionIcon = (ImageView) getView().findViewById(R.id.imgWeatherDetail01);
        providerIcon = (ImageView) getView().findViewById(R.id.imgProvider);
        providerIcon.setOnClickListener(this);

        shareButton = (Button) getView().findViewById(R.id.buttonShare);
        mapOptionsButton = (Button) getView().findViewById(R.id.buttonMapOptions);
        shareButton.setOnClickListener(this);
        mapOptionsButton.setOnClickListener(this);

        windTitleLayout = (LinearLayout) getView().findViewById(R.id.linearTitleWind);
        atmosTitleLayout = (LinearLayout) getView().findViewById(R.id.linearTitleAtmos);
        sunTitleLayout = (LinearLayout) getView().findViewById(R.id.linearTitleSun);
        forecastTitleLayout = (LinearLayout) getView().findViewById(R.id.linearTitleForecast);
        latLngTitleLayout = (LinearLayout) getView().findViewById(R.id.linearTitleLatLng);
        compassTitleLayout = (LinearLayout) getView().findViewById(R.id.linearTitleCompass);

        windContentLayout = (LinearLayout) getView().findViewById(R.id.linearContentWind);
        atmosContentLayout = (LinearLayout) getView().findViewById(R.id.linearContentAtmos);
        sunContentLayout = (LinearLayout) getView().findViewById(R.id.linearContentSun);
        forecastContentLayout = (LinearLayout) getView().findViewById(R.id.linearContentForecast);
        latLngContentLayout = (LinearLayout) getView().findViewById(R.id.linearContentLatLng);
        compassContentLayout = (LinearLayout) getView().findViewById(R.id.linearContentCompass);

        closeWindIcon = (ImageView) getView().findViewById(R.id.imgCloseWind);
        closeAtmosIcon = (ImageView) getView().findViewById(R.id.imgCloseAtmos);
        closeSunIcon = (ImageView) getView().findViewById(R.id.imgCloseSun);
        closeForecastIcon = (ImageView) getView().findViewById(R.id.imgCloseForecast);
        closeLatLngIcon = (ImageView) getView().findViewById(R.id.imgCloseLatLng);
        closeCompassIcon = (ImageView) getView().findViewById(R.id.imgCloseCompass);
        closeWindIcon.setOnClickListener(this);
        closeAtmosIcon.setOnClickListener(this);
        closeSunIcon.setOnClickListener(this);
        closeForecastIcon.setOnClickListener(this);
        closeLatLngIcon.setOnClickListener(this);
        closeCompassIcon.setOnClickListener(this);

        // resources was fetched in onCreate, which runs before this method, so the arrays load
        // from the current configuration.
        conditionCodes = resources.getStringArray(R.array.weather_condition_code);
        conditionTexts = resources.getStringArray(R.array.weather_condition_text);
        weekCodes = resources.getStringArray(R.array.week_code);
        weekNames = resources.getStringArray(R.array.week_name);
        atmosphereCodes = resources.getStringArray(R.array.atmosphere_code);
        atmosphereNames = resources.getStringArray(R.array.atmosphere_name);
        windDirectionNames = resources.getStringArray(R.array.wind_direction_name);
        compassImage = (ImageView) getView().findViewById(R.id.imageViewCompass);
        compassImage.setOnClickListener(this);

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        headingText = (TextView) getView().findViewById(R.id.textHeading);

        windIcon = (ImageView) getView().findViewById(R.id.imgWeatherDetail02);
        windChillLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0211);
        windDirectionLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0212);
        windSpeedLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0213);
        atmosIcon = (ImageView) getView().findViewById(R.id.imgWeatherDetail03);
        humidityLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0311);
        visibilityLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0312);
        pressureLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0313);
        risingLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0314);
        sunIcon = (ImageView) getView().findViewById(R.id.imgWeatherDetail04);
        sunriseLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0411);
        sunsetLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0412);
        locationIcon = (ImageView) getView().findViewById(R.id.imgWeatherDetail05);
        latitudeLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0511);
        longitudeLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0512);
        altitudeLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0513);
        speedLabelText = (TextView) getView().findViewById(R.id.textWeatherDetail0514);

        dateText = (TextView) getView().findViewById(R.id.digitalDate);
        providerWeatherText = (TextView) getView().findViewById(R.id.textProviderWeather);

    }

    /**
     * Heading text and compass image, bound in onViewCreated and updated on every accepted sensor
     * event in onSensorChanged.
     */
    TextView headingText;
    private ImageView compassImage;

}
