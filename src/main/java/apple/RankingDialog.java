/*
 * Asks the player for a name and a comment after a game, shows the score and its likely place, and
 * hands the entry to Ranking.put. show sets the message, packs the dialog, centres it on its
 * parent frame and displays it. Pressing Enter in the name field moves focus to the comment field,
 * and Enter there moves it to Submit. Submit queues the entry, remembers the name and calls
 * director.dialogClosed. Closing the window calls dialogClosed too, but queues nothing.
 */
package apple;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class RankingDialog extends Dialog implements ActionListener, WindowListener {
	
	/**
	 * Shared by every dialog. It is empty until the first submit, and after that later dialogs
	 * reuse the name and lock the field.
	 */
	private static String nameHistory = "";
	
	private RankingDirector director;
	private Ranking ranking;
	/**
	 * Kept so that getScore lets RankingDirector highlight the row that matches this submission.
	 */
	private int score;
	
	private Label message;
	private Label nameLabel;
	private Label commentLabel;
	private TextField name;
	private TextField comment;
	private Button submit;
	
	public RankingDialog(Frame owner, RankingDirector director, Ranking ranking) {
		
		super(owner, "High Score Ranking");
		
		this.director = director;
		this.ranking = ranking;
		
		message = new Label();
		nameLabel = new Label("Name");
		commentLabel = new Label("Comment");
		name = new TextField("", 7);
		comment = new TextField("", 30);
		submit = new Button("Submit");
		
		addWindowListener(this);
		submit.addActionListener(this);
		name.addActionListener(this);
		comment.addActionListener(this);
		name.requestFocus();
		
		initLayout();
	}
	
	/**
	 * Lays out four rows: the message, name, comment and Submit. Labels take weight 0.2 and fields
	 * 0.8, so each field gets four fifths of any extra width. The middle rows take 0.4 of extra
	 * height each, and the outer rows 0.1.
	 */
	private void initLayout() {
		
		setBackground(Color.white);
		
		GridBagLayout layout;
		GridBagConstraints gridBagConstraints;
		
		setLayout(layout = new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.1;
		layout.setConstraints(message, gridBagConstraints);
		add(message);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.weighty = 0.4;
		layout.setConstraints(nameLabel, gridBagConstraints);
		add(nameLabel);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.weighty = 0.4;
		layout.setConstraints(name, gridBagConstraints);
		add(name);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.weighty = 0.4;
		layout.setConstraints(commentLabel, gridBagConstraints);
		add(commentLabel);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 0.8;
		gridBagConstraints.weighty = 0.4;
		layout.setConstraints(comment, gridBagConstraints);
		add(comment);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0.1;
		layout.setConstraints(submit, gridBagConstraints);
		add(submit);
	}
	
	/**
	 * The rank is asked for only when the table is loaded without error; otherwise the message
	 * leaves the rank out. Ranks 1, 2 and 3 get "st", "nd" and "rd", and every other rank gets
	 * "th", for example "12th".
	 */
	public void show(int score) {
		
		int rank = Ranking.NO_RANKING;
		String rankString = "th";
		
		this.score = score;
		if (!ranking.isError() && !ranking.isConnecting()) {
			rank = ranking.getRank(score);
		}
		
		if (rank != Ranking.NO_RANKING) {
			if (rank == 1) rankString = "st";
			else if (rank == 2) rankString = "nd";
			else if (rank == 3) rankString = "rd";
			message.setText("Your score is " + score + ",rank is " + rank + rankString);
			message.setAlignment(Label.CENTER);
		} else {
			message.setText("Your score is " + score);
			message.setAlignment(Label.CENTER);
		}
		
		if (!nameHistory.equals("")) {
			name.setText(nameHistory);
			name.setEditable(false);
		}
		
		// pack gives the size that centring needs, and both run before show, so a late resize from
		// showing cannot undo the packed size.
		pack();
		
		setLocationCenter();
		show();
	}
	
	/**
	 * A blank name becomes "Noname". put, nameHistory and row highlighting all use this value, so
	 * they agree with each other.
	 */
	public String getName() {
		if (name.getText().trim().equals("")) {
			return "Noname";
		} else {
			return name.getText().trim();
		}
	}
	
	public int getScore() {
		return score;
	}
	
	/**
	 * The parent must be showing on screen for getLocationOnScreen. For a parent at (100, 50) of
	 * size 640x480 and a 300x120 dialog, the result is (100+170, 50+180) = (270, 230).
	 */
	public void setLocationCenter() {
		
		Point parentPoint = getParent().getLocationOnScreen();
		Dimension parentSize = getParent().getSize();
		Dimension size = getSize();
		
		setLocation(parentPoint.x+(parentSize.width-size.width)/2, parentPoint.y+(parentSize.height-size.height)/2);
	}
	
	public void windowOpened(WindowEvent e) {}
	
	public void windowClosed(WindowEvent e) {}
	
	public void windowIconified(WindowEvent e) {}
	
	public void windowDeiconified(WindowEvent e) {}
	
	public void windowActivated(WindowEvent e) {}
	
	public void windowDeactivated(WindowEvent e) {}
	
	/**
	 * Nothing is queued here, but the director is still told, so its countdown to the title screen
	 * starts.
	 */
	public void windowClosing(WindowEvent e) {
		dispose();
		director.dialogClosed();
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == submit) {
			String extension = comment.getText().trim();
			// A blank comment uses the two-argument put, so the stored extension stays null.
			if (extension.equals("")) {
				ranking.put(score, getName());
			} else {
				ranking.put(score, getName(), extension);
			}
			// Stored through getName, so a blank name is remembered as "Noname".
			nameHistory = getName();
			dispose();
			director.dialogClosed();
		} else if (e.getSource() == name) {
			comment.requestFocus();
		} else if (e.getSource() == comment) {
			submit.requestFocus();
		}
	}
}
