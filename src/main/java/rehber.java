/*
 * A Swing contact book that keeps name, phone and e-mail rows in an SQLite table and shows them as
 * three side-by-side lists. Four vectors hold one query result in the same row order: the three
 * visible columns plus the row ids. The add, delete and update actions read the three edit fields
 * and the selection in the name list, and each button press reloads the lists unfiltered. Typing
 * in the search field reloads them filtered. The connection must exist before any load, so the
 * constructor opens it before the first fill and exits if it fails.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class rehber extends JFrame implements ActionListener, KeyListener, ListSelectionListener {
	JTextField jtf_arama;
	JTextField[] jtf;
	JList<String>[] jl;
	/**
	 * Index i feeds jl[i]; all four vectors are cleared and refilled together, so position n in
	 * each refers to the same record.
	 */
	Vector<String>[] vc;
	JRadioButton[] jrb;
	Connection conn = null;

	public rehber() {
		setTitle("Rehber Uygulaması");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(300, 500);
		setLayout(new FlowLayout());
		
		JPanel jpn_main = new JPanel();
		jpn_main.setPreferredSize(new Dimension(300, 500));
		
		JPanel jpn1 = new JPanel();
		jpn1.setLayout(new FlowLayout());
		jpn1.setPreferredSize(new Dimension(290, 70));
		
		JLabel jlab = new JLabel("Arama Kriteri");
		jlab.setPreferredSize(new Dimension(290, 30));
		jlab.setHorizontalAlignment(SwingConstants.CENTER);
		jpn1.add(jlab);
		
		jtf_arama = new JTextField();
		jtf_arama.setPreferredSize(new Dimension(290, 30));
		jtf_arama.addKeyListener(this);
		jpn1.add(jtf_arama);
		
		JPanel jpn2 = new JPanel();
		jpn2.setLayout(new GridLayout(1, 3));
		jpn2.setPreferredSize(new Dimension(290, 410));
		
		String[] labels = {"İsim", "Tel. No", "E-Posta"};
		jl = new JList[labels.length];
		// the extra last vector holds the record ids
		vc = new Vector[jl.length + 1];
		jtf = new JTextField[jl.length];
		vc[vc.length - 1] = new Vector<String>();
		for (int i = 0; i < jl.length; i++) {
			JPanel jpn = new JPanel();
			jlab = new JLabel(labels[i]);
			jpn.add(jlab);
			
			vc[i] = new Vector<String>();
			jl[i] = new JList<String>(vc[i]);
			
			JScrollPane jscp = new JScrollPane(jl[i]);
			jscp.setPreferredSize(new Dimension(90, 260));
			jpn.add(jscp);
			
			jtf[i] = new JTextField();
			jtf[i].setPreferredSize(new Dimension(90, 30));
			jpn.add(jtf[i]);
			
			if (i == 0) {
				String[] rb_lab = {"Ekle", "Sil", "Güncelle"};
				jrb = new JRadioButton[rb_lab.length];
				ButtonGroup bg = new ButtonGroup();
				for (int j=0;j<jrb.length;j++) {
					jrb[j] = new JRadioButton(rb_lab[j]);
					jrb[j].setPreferredSize(new Dimension(90, 20));
					bg.add(jrb[j]);
					jpn.add(jrb[j]);
				}
				jrb[0].setSelected(true);
			}
			if (i == 1) {
				JButton jbtn = new JButton("İşlem");
				jbtn.addActionListener(this);
				jbtn.setPreferredSize(new Dimension(90, 30));
				jpn.add(jbtn);
			}
			
			jpn2.add(jpn);
		}
		
		// The vectors are created above, before the first fill, because listedoldur clears and
		// appends to them.
		baglan();
		if (conn == null) {System.exit(1);}
		
		listedoldur("");
		
		jpn_main.add(jpn1);
		jpn_main.add(jpn2);
		
		add(jpn_main);
		setVisible(true);
	}
	
	/**
	 * Opens hafta14.db relative to the working directory and creates the table on first run; on
	 * failure conn stays null.
	 */
	private void baglan() {
		try {
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:hafta14.db");		
			conn.createStatement().execute("create table if not exists rehber(id integer primary key, isim text, telno text, eposta text);");
		}
		catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Matches the text as a substring of any of the three columns, so an empty value selects every
	 * row.
	 */
	private void listedoldur(String deger) {
		try {
			for (int i=0;i<vc.length;i++) { vc[i].clear(); };
			
			String arama = "%" + deger + "%";
			String sql = "select isim,telno,eposta,id from rehber where isim like ? or telno like ? or eposta like ?;";
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, arama);
			ps.setString(2, arama);
			ps.setString(3, arama);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Column i+1 goes to vector i, so the select list order (isim, telno, eposta, id)
				// must match the vector order, with id last.
				for (int i=0;i<vc.length;i++) { vc[i].add(rs.getString(i+1)); }
			}
			ps.close();
			
			// The lists were built on these vectors, so updateUI only redraws them with the new
			// contents.
			for (int i=0;i<jl.length;i++) {jl[i].updateUI();}
		}
		catch (Exception e) {}
	}
	
	/**
	 * id is left out of the insert, so SQLite assigns it as the integer primary key. If validation
	 * fails, nothing is written and the fields keep their text.
	 */
	private void ekle() {
		try {
			if (kontrol()) {
				String sql = "insert into rehber(isim,telno,eposta) values(?,?,?);";
				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setString(1, jtf[0].getText());
				ps.setString(2, jtf[1].getText());
				ps.setString(3, jtf[2].getText());
				ps.executeUpdate();
				ps.close();
				for (int i=0;i<jtf.length;i++) { jtf[i].setText("");}
			}
		}
		catch (Exception e) {}	
	}
	
	private void sil() {
		try {
			// Only the name list's selection picks the row; its index finds the id at the same
			// position in the id vector.
			int secilen = jl[0].getSelectedIndex();
			if (secilen > -1) {
				String uid = vc[vc.length - 1].get(secilen);
				String sql = "delete from rehber where id=?;";
				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setString(1, uid);
				ps.executeUpdate();
				ps.close();
			}
		}
		catch(Exception e) {}
	}
	
	private void guncelle() {
		try {
			int secilen = jl[0].getSelectedIndex();
			if (secilen > -1) {
				if (kontrol()) {
					String uid = vc[vc.length - 1].get(secilen);
					String sql = "update rehber set isim=?, telno=?, eposta=? where id=?;";
					PreparedStatement ps = conn.prepareStatement(sql);
					ps.setString(1, jtf[0].getText());
					ps.setString(2, jtf[1].getText());
					ps.setString(3, jtf[2].getText());
					ps.setString(4, uid);
					ps.executeUpdate();
					ps.close();
					for (int i=0;i<jtf.length;i++) { jtf[i].setText("");}
				}
			}
		}
		catch(Exception e) {}
	}
	
	private boolean kontrol() {
		// The fields need at least 1, 6 and 5 characters. For example, a 5-digit phone fails
		// because 5 <= 5.
		int[] sinirlar = new int[]{0, 5, 4};
		for (int i=0;i<jtf.length;i++) {
			if (jtf[i].getText().length() <= sinirlar[i]) {
				return false;
			}
		}
		
		try {
			// phone number must be numeric
			Long.parseLong(jtf[1].getText());
			
			String[] parca1 = jtf[2].getText().split("@");
			if ((parca1.length == 2) && (parca1[0].length() > 0) && (parca1[1].length() > 0)) {
				String[] parca2 = parca1[1].split("\\.");
				if (parca2.length > 1) {
					for (int i=0;i<parca2.length;i++) {
						if (parca2[i].length() <=0) { return false; } 
					}
				}
				else { return false; }
			}
			else { return false; }
			
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		if (jrb[0].isSelected()) {
			ekle();
		}
		if (jrb[1].isSelected()) {
			sil();
		}
		if (jrb[2].isSelected()) {
			guncelle();
		}
		// Reloads with an empty filter, so any text in the search field is no longer applied after
		// an action.
		listedoldur("");
		
	}
	@Override
	public void valueChanged(ListSelectionEvent e) {
	}
	@Override
	public void keyPressed(KeyEvent arg0) {
	}
	@Override
	public void keyReleased(KeyEvent arg0) {
		// Filtering starts at three characters. Shorter input such as "ab" lists every row.
		if (jtf_arama.getText().length() > 2) {
			listedoldur(jtf_arama.getText());
		} else {
			listedoldur("");
		}
		
	}
	@Override
	public void keyTyped(KeyEvent arg0) {
	}
	
	public static void main(String[] args) {
		new rehber();
	}

}
