/*
 * Tests the address-book window by deleting hafta14.db, seeding records through its own connection
 * and restarting it so it loads them. They then fill the text fields, pick a radio button and call
 * the action or key handler on the event thread, as a click or keystroke would. Afterwards they
 * read r.vc and r.jl.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs in Surefire's working folder, target/, under a display (xvfb-run).
class RehberTest {
	rehber r;

	@BeforeEach
	void temizle() {
		// The result of delete is ignored, so a missing file is fine and each test starts with no
		// records.
		new File("hafta14.db").delete();
	}

	@AfterEach
	void kapat() throws Exception {
		// This also runs inside baslat to shut down the first instance, so r must be set before
		// any test ends.
		r.conn.close();
		r.dispose();
	}

	// Writes the records into hafta14.db, then starts the program anew on that file.
	private void baslat(String[]... kayitlar) throws Exception {
		r = new rehber();
		PreparedStatement ps = r.conn.prepareStatement("insert into rehber(isim,telno,eposta) values(?,?,?);");
		for (String[] k : kayitlar) {
			// Each record fills parameters 1 to 3 in order, so it needs at least three strings.
			for (int i = 0; i < 3; i++) { ps.setString(i + 1, k[i]); }
			ps.executeUpdate();
		}
		// The constructor's own loading is what gets tested, not the inserts above.
		kapat();
		r = new rehber();
	}

	// The handlers run on the event thread, as the window calls them, so no repaint reads a list while it is refilled.
	private void islem(int secenek, String... alanlar) throws Exception {
		// Only as many fields as strings given are set, so islem(1) with no strings leaves all
		// fields as they were.
		for (int i = 0; i < alanlar.length; i++) { r.jtf[i].setText(alanlar[i]); }
		r.jrb[secenek].setSelected(true);
		// The event is null, so the chosen button decides the action: 0 adds, 1 deletes and 2
		// updates, as the tests below use them.
		SwingUtilities.invokeAndWait(() -> r.actionPerformed(null));
	}

	private void ara(String metin) throws Exception {
		r.jtf_arama.setText(metin);
		SwingUtilities.invokeAndWait(() -> r.keyReleased(null));
	}

	private static final String[] AYSE = {"Ayşe Yılmaz", "5551234", "ayse@ornek.com"};
	private static final String[] MEHMET = {"Mehmet Kaya", "05321234567", "mehmet@site.com.tr"};
	private static final String[] ALI = {"Ali Can", "2165550000", "ali@posta.net"};

	@Test
	void baslangictaKayitlarListelenir() throws Exception {
		baslat(AYSE, MEHMET);
		assertEquals(List.of("Ayşe Yılmaz", "Mehmet Kaya"), r.vc[0]);
		assertEquals(List.of("5551234", "05321234567"), r.vc[1]);
		assertEquals(List.of("ayse@ornek.com", "mehmet@site.com.tr"), r.vc[2]);
		assertEquals(List.of("1", "2"), r.vc[3]);
		assertEquals(2, r.jl[0].getModel().getSize());
	}

	@Test
	void aramaHerSutundaEslesir() throws Exception {
		baslat(AYSE, MEHMET, ALI);
		ara("ali");
		assertEquals(List.of("Ali Can"), r.vc[0]);
		ara("555");
		// "555" matches Ayşe's phone 5551234 and Ali's 2165550000, so a match in the phone column
		// counts too.
		assertEquals(List.of("Ayşe Yılmaz", "Ali Can"), r.vc[0]);
		ara("site");
		assertEquals(List.of("Mehmet Kaya"), r.vc[0]);
		ara("si");
		assertEquals(3, r.vc[0].size());
	}

	@Test
	void ekle() throws Exception {
		baslat();
		islem(0, MEHMET);
		assertEquals(List.of("Mehmet Kaya"), r.vc[0]);
		assertEquals(List.of("05321234567"), r.vc[1]);
		assertEquals(List.of("mehmet@site.com.tr"), r.vc[2]);
		assertEquals("", r.jtf[0].getText() + r.jtf[1].getText() + r.jtf[2].getText());

		// With an empty name nothing is added, and the fields are not cleared.
		islem(0, "", "5551234", "ayse@ornek.com");
		assertEquals(1, r.vc[0].size());
		assertEquals("5551234", r.jtf[1].getText());
	}

	@Test
	void sil() throws Exception {
		baslat(AYSE, MEHMET, ALI);
		r.jl[0].setSelectedIndex(1);
		islem(1);
		assertEquals(List.of("Ayşe Yılmaz", "Ali Can"), r.vc[0]);
		// Removing the middle record leaves "1" and "3", not a renumbered "1", "2".
		assertEquals(List.of("1", "3"), r.vc[3]);

		r.jl[0].clearSelection();
		// With no row selected, delete changes nothing.
		islem(1);
		assertEquals(2, r.vc[0].size());
	}

	@Test
	void guncelle() throws Exception {
		baslat(AYSE, MEHMET);
		islem(2, ALI);
		assertEquals(List.of("Ayşe Yılmaz", "Mehmet Kaya"), r.vc[0]);

		r.jl[0].setSelectedIndex(1);
		// The phone 21255 has only five digits, so this update is refused.
		islem(2, "Ali Can", "21255", "ali@posta.net");
		assertEquals(List.of("Ayşe Yılmaz", "Mehmet Kaya"), r.vc[0]);

		// Row 1 stays selected from the earlier step, so this valid update replaces Mehmet in
		// place and keeps "2".
		islem(2, ALI);
		assertEquals(List.of("Ayşe Yılmaz", "Ali Can"), r.vc[0]);
		assertEquals(List.of("5551234", "2165550000"), r.vc[1]);
		assertEquals(List.of("ayse@ornek.com", "ali@posta.net"), r.vc[2]);
		assertEquals(List.of("1", "2"), r.vc[3]);
	}

	@Test
	void kontrolKurallari() throws Exception {
		baslat();
		String[][] gecerli = {
			{"A", "123456", "a@b.c"},
			{"Mehmet Kaya", "05321234567", "mehmet@site.com.tr"},
		};
		String[][] gecersiz = {
			{"", "123456", "a@b.c"},
			{"A", "12345", "a@b.c"},
			{"A", "12345a", "ali@posta.net"},
			{"A", "123456", "ali.posta.net"},
			{"A", "123456", "ali@posta@net.com"},
			{"A", "123456", "@posta.net"},
			{"A", "123456", "aliposta.net@"},
			{"A", "123456", "ali@postanet"},
			{"A", "123456", "ali@posta..net"},
			{"A", "123456", "ali@.posta.net"},
		};
		for (String[] k : gecerli) {
			int once = r.vc[0].size();
			islem(0, k);
			assertEquals(once + 1, r.vc[0].size(), String.join(" ", k));
		}
		for (String[] k : gecersiz) {
			islem(0, k);
			// The count must stay at 2, because no invalid record may be added.
			assertEquals(gecerli.length, r.vc[0].size(), String.join(" ", k));
		}
	}
}
