/*
 * Robolectric tests walk the movie-ticket screens from the home grid's FILM item, using the base
 * class's startApp, openFromHome, page, click and settle, and asserting on what lists, galleries
 * and text views show. One test pages the cinema list and follows a cinema to its showtimes,
 * detail and seat page. Another switches the film list between its two tabs and follows a film to
 * the cinemas showing it, and the third checks a day with no showtimes. The private helpers read
 * ListView rows past any header views, so each row index in the tests counts data rows only.
 */
package com.quameza.android114.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;
import com.quameza.android114.ui.m_ticket.CinemaDetail;
import com.quameza.android114.ui.m_ticket.CinemaDetail2;
import com.quameza.android114.ui.m_ticket.MovieHouseList;
import com.quameza.android114.ui.m_ticket.MovieTicketHome;
import com.quameza.android114.ui.m_ticket.SelectSeatActivity;
import com.quameza.android114.ui.m_ticket.TicketList;

import org.junit.Test;

import java.time.Duration;

/** Movie tickets from the home grid: cinemas and their showtimes, films and their cinemas. */
public class FilmTest extends AppTest {

    @Test
    public void browsesCinemasPagesShowtimesAndOpensTheSeatPage() {
        startApp();
        openFromHome("FILM");
        ListView cinemas = (ListView) page(MovieTicketHome.class).findViewById(R.id.list_view);
        // The first page of cinemas holds ten data rows.
        assertEquals(10, rows(cinemas));
        cinemas.smoothScrollToPosition(cinemas.getAdapter().getCount() - 1); // the last page comes in
        // idleFor moves the paused main looper's clock on three seconds and runs whatever the
        // scroll posted within that time, so the next page can arrive before the rows are counted
        // again: ten rows become twelve.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(12, rows(cinemas));
        assertTrue(row(cinemas, 11).startsWith("CGV星聚汇影城"));

        // Index 0 is the first data row, because clickRow adds the header count before clicking.
        clickRow(cinemas, 0);
        TicketList tickets = page(TicketList.class);
        assertEquals("光明影城", text(R.id.yinpian));
        Gallery films = (Gallery) tickets.findViewById(R.id.movieList);
        assertEquals(2, films.getAdapter().getCount()); // today: 星际旅途, 胡同里的夏天
        ListView times = (ListView) tickets.findViewById(R.id.list_view);
        assertEquals(3, rows(times));
        assertTrue(row(times, 0).contains("10:30"));
        assertTrue(row(times, 0).contains("国语/3D"));
        // the list's header row opens no showtime
        times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
        settle();
        // The header click above passes raw position 0 instead of going through clickRow, which
        // would add the header count and land on a data row. TicketList is expected to stay the
        // current page.
        page(TicketList.class);

        click(R.id.mvinfo);
        page(CinemaDetail.class);
        assertEquals("010-65001000", text(R.id.phone));
        // The description ends in "....." while it is shortened. After showall, the last sentence
        // of the full text is checked.
        assertTrue(text(R.id.info).endsWith("....."));
        click(R.id.showall);
        assertTrue(text(R.id.info).trim().endsWith("特别场次。"));
        // Finishing the detail page returns to the same TicketList, so the films and times views
        // fetched earlier stay valid.
        page().finish();
        settle();

        pick(R.id.radio2); // tomorrow
        // The same times ListView is read again, so its adapter now holds tomorrow's showtimes.
        assertEquals(3, rows(times));
        clickRow(times, 2);
        page(SelectSeatActivity.class);
        assertEquals("星际旅途", text(R.id.yinpian));
        assertEquals("1号厅", text(R.id.yinchang));
        assertEquals("光明影城", text(R.id.yinyuan));
    }

    @Test
    public void browsesFilmsTheirStillsAndTheCinemasShowingThem() {
        startApp();
        openFromHome("FILM");
        ListView list = (ListView) page(MovieTicketHome.class).findViewById(R.id.list_view);
        click(R.id.res_cse);
        assertEquals(2, rows(list)); // coming soon
        click(R.id.res_type);
        assertEquals(4, rows(list)); // now showing
        // row() joins every TextView with a newline in view-tree order, so this prefix checks
        // title, score and tagline in that order.
        assertTrue(row(list, 0).startsWith("星际旅途\n8.6分\n人类第一次飞出太阳系"));

        clickRow(list, 0);
        CinemaDetail2 film = page(CinemaDetail2.class);
        // The still count shown in juzhao has to match the number of images in the gallery.
        assertEquals("3", text(R.id.juzhao));
        assertEquals(3, ((Gallery) film.findViewById(R.id.images)).getAdapter().getCount());
        assertEquals("陈远", text(R.id.director));
        click(R.id.order);
        ListView showing = (ListView) page(MovieHouseList.class).findViewById(R.id.list_view);
        assertEquals(2, rows(showing)); // the Beijing cinemas with it today
        assertTrue(row(showing, 1).startsWith("星河国际影城"));
    }

    @Test
    public void aDayWithoutShowtimesSaysSo() {
        startApp();
        openFromHome("FILM");
        clickRow((ListView) page().findViewById(R.id.list_view), 0);
        TicketList tickets = page(TicketList.class);
        ((Gallery) tickets.findViewById(R.id.movieList)).setSelection(1); // 胡同里的夏天: not tomorrow
        settle();
        ListView times = (ListView) tickets.findViewById(R.id.list_view);
        // Today the second film has two showtimes.
        assertEquals(2, rows(times));
        pick(R.id.radio2);
        assertEquals(0, rows(times));
        // rows() finds no data rows, yet the list's own view tree holds the message. The message
        // therefore comes from a view inside the list that rows() leaves uncounted.
        assertTrue(textOf(times).contains("暂无放映"));
    }

    /**
     * Subtracting header and footer views turns the adapter count into data rows: an adapter of 11
     * with one header and no footer gives 10. A list without an adapter counts as empty.
     */
    private int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private String row(ListView list, int i) {
        // Passing null as convertView makes the adapter build a fresh row view, detached from the
        // screen, so any data position can be read even when it is scrolled out of sight.
        return allText(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list));
    }

    private void clickRow(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        // Both the adapter position and its item id go to the click, as a tap on that row would
        // report them to listeners.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
        settle();
    }

    /** Taps a radio button (its group listens, not the button). */
    private void pick(int id) {
        page().findViewById(id).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth-first and appends each TextView's text plus a newline, parents before
     * children; a row with TextViews "A" then "B" gives "A\nB\n". Buttons are included, because
     * they extend TextView.
     */
    private static String allText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
