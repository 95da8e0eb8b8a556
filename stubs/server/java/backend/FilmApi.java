package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Movie tickets (path-style /ftfilm/): the cinemas of a city, the films now showing and coming
 * soon, a cinema's films and showtimes of a day, the cinemas showing a film, and a film's stills.
 * Data: data/films.json; a schedule plays its times every day whose offset from today is in its
 * "days". The app reads a cinema's phone and a film's id under the key "" (the server sends them
 * so).
 */
class FilmApi {

    static void register(BackendServer s) {
        s.on("/ftfilm/searchCinema.htm", r -> searchCinema(s, r));
        s.on("/ftfilm/getFilmPlayList.htm", r -> films(s, r, "PLAYING"));
        s.on("/ftfilm/getFilmSoonList.htm", r -> films(s, r, "SOON"));
        s.on("/ftfilm/getFilmByCinema2.htm", r -> filmsOfCinema(s, r));
        s.on("/ftfilm/queryCinema.htm", r -> queryCinema(s, r));
        s.on("/ftfilm/getFilmPhoto.htm", r -> photos(s, r));
    }

    static JSONObject cinemaView(BackendServer s, JSONObject c) throws JSONException {
        JSONObject view = new JSONObject(c.toString());
        view.put("photo", s.imageUrl(c.optString("photo")));
        view.put("", c.optString("phone"));
        return view;
    }

    static JSONObject filmView(BackendServer s, JSONObject f) throws JSONException {
        JSONObject view = new JSONObject(f.toString());
        view.remove("photos");
        view.remove("status");
        view.put("smallPhoto", s.imageUrl(f.optString("smallPhoto")));
        view.put("largePhoto", s.imageUrl(f.optString("largePhoto")));
        view.put("", f.getLong("id"));
        return view;
    }

    /** {cityId, pageIndex, pageSize}: the city's cinemas, {totalPage, pageIndex, listCinema}. */
    static JSONObject searchCinema(BackendServer s, JSONObject r) throws JSONException {
        final long cityId = r.optLong("cityId", 1);
        JSONArray found = BackendServer.filter(s.dataObject("films").getJSONArray("cinemas"),
                c -> c.optLong("cityId") == cityId);
        BackendServer.Page page = BackendServer.page(found, r, "pageIndex", "pageSize", 10);
        JSONArray list = new JSONArray();
        for (int i = 0; i < page.items.length(); i++) {
            list.put(cinemaView(s, page.items.getJSONObject(i)));
        }
        return BackendServer.ok(new JSONObject().put("totalPage", page.count).put("pageIndex", page.index)
                .put("listCinema", list));
    }

    /** {count}: up to count films of that status, as listFilm. */
    static JSONObject films(BackendServer s, JSONObject r, String status) throws JSONException {
        JSONArray all = s.dataObject("films").getJSONArray("films");
        int count = r.optInt("count", 20);
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length() && list.length() < count; i++) {
            if (status.equals(all.getJSONObject(i).optString("status"))) {
                list.put(filmView(s, all.getJSONObject(i)));
            }
        }
        return BackendServer.ok(new JSONObject().put("listFilm", list));
    }

    /** Days from today to the date (its first ten characters, yyyy-MM-dd); "" is today; -1 if bad. */
    static int dayOffset(String date) {
        if (date.isEmpty()) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date day = format.parse(date.length() > 10 ? date.substring(0, 10) : date);
            Date today = format.parse(format.format(new Date()));
            Calendar c = Calendar.getInstance();
            c.setTime(today);
            for (int offset = 0; offset < 366; offset++) {
                if (!c.getTime().before(day)) {
                    return c.getTime().equals(day) ? offset : -1;
                }
                c.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            return -1;
        }
        return -1;
    }

    /** The schedules playing on that day, of the cinema and/or the film when given (-1 = any). */
    static List<JSONObject> schedules(BackendServer s, long cinemaId, long filmId, int day) throws JSONException {
        JSONArray all = s.dataObject("films").getJSONArray("schedules");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            JSONArray days = p.getJSONArray("days");
            boolean plays = false;
            for (int d = 0; d < days.length(); d++) {
                plays |= days.getInt(d) == day;
            }
            if (plays && (cinemaId == -1 || p.getLong("cinemaId") == cinemaId)
                    && (filmId == -1 || p.getLong("filmId") == filmId)) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * {cinemaId, date, filmId}: with no filmId the films the cinema shows that day as obj
     * [{filmId, filmName}]; with a filmId that film's showtimes there that day as obj [{showTime,
     * saleEndTime (half an hour before), language, dimentional, price, standardPrice, hallName,
     * filmId, filmName}], by time.
     */
    static JSONObject filmsOfCinema(BackendServer s, JSONObject r) throws JSONException {
        JSONObject data = s.dataObject("films");
        JSONObject cinema = BackendServer.find(data.getJSONArray("cinemas"), "id", r.optLong("cinemaId", -1));
        if (cinema == null) {
            return BackendServer.fail(0, "影院不存在");
        }
        int day = dayOffset(r.optString("date"));
        String filmId = r.optString("filmId");
        JSONArray obj = new JSONArray();
        if (filmId.isEmpty()) {
            Set<Long> ids = new LinkedHashSet<>();
            for (JSONObject p : schedules(s, cinema.getLong("id"), -1, day)) {
                ids.add(p.getLong("filmId"));
            }
            for (long id : ids) {
                JSONObject film = BackendServer.find(data.getJSONArray("films"), "id", id);
                obj.put(new JSONObject().put("filmId", String.valueOf(id)).put("filmName", film.getString("name")));
            }
        } else {
            JSONObject film = BackendServer.find(data.getJSONArray("films"), "id", filmId);
            List<JSONObject> times = new ArrayList<>();
            for (JSONObject p : schedules(s, cinema.getLong("id"), film == null ? -2 : film.getLong("id"), day)) {
                JSONArray list = p.getJSONArray("times");
                for (int i = 0; i < list.length(); i++) {
                    String time = list.getString(i);
                    int minutes = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3)) - 30;
                    times.add(new JSONObject().put("showTime", time)
                            .put("saleEndTime", String.format("%02d:%02d", minutes / 60, minutes % 60))
                            .put("language", p.getString("language")).put("dimentional", p.getString("dimentional"))
                            .put("price", p.get("price")).put("standardPrice", p.get("standardPrice"))
                            .put("hallName", p.getString("hallName"))
                            .put("filmId", filmId).put("filmName", film.getString("name")));
                }
            }
            times.sort((a, b) -> a.optString("showTime").compareTo(b.optString("showTime")));
            obj = new JSONArray(times);
        }
        return BackendServer.ok(new JSONObject().put("obj", obj));
    }

    /** {filmId, date, cityId}: the city's cinemas showing the film that day (no date: today). */
    static JSONObject queryCinema(BackendServer s, JSONObject r) throws JSONException {
        long filmId = r.optLong("filmId", -1);
        long cityId = r.optLong("cityId", 1);
        int day = dayOffset(r.optString("date"));
        Set<Long> ids = new LinkedHashSet<>();
        for (JSONObject p : schedules(s, -1, filmId == -1 ? -2 : filmId, day)) {
            ids.add(p.getLong("cinemaId"));
        }
        JSONArray list = new JSONArray();
        JSONArray cinemas = s.dataObject("films").getJSONArray("cinemas");
        for (long id : ids) {
            JSONObject c = BackendServer.find(cinemas, "id", id);
            if (c.optLong("cityId") == cityId) {
                list.put(cinemaView(s, c));
            }
        }
        return BackendServer.ok(new JSONObject().put("listCinema", list));
    }

    /** {fileId (the film's id)}: the film's stills as photoList [{url}]. */
    static JSONObject photos(BackendServer s, JSONObject r) throws JSONException {
        JSONObject film = BackendServer.find(s.dataObject("films").getJSONArray("films"), "id", r.optLong("fileId", -1));
        JSONArray list = new JSONArray();
        for (int i = 0; film != null && i < film.getJSONArray("photos").length(); i++) {
            list.put(new JSONObject().put("url", s.imageUrl(film.getJSONArray("photos").getString(i))));
        }
        return BackendServer.ok(new JSONObject().put("photoList", list));
    }
}
