/*
 * Holds one ranking entry (score, name, time and an optional extension) and parses it from the
 * service's tab-separated text. A record built directly takes the current time, and decode
 * overwrites the date fields it reads. Any malformed field becomes a ParseException carrying the
 * whole input.
 */
package game.ranking;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.StringTokenizer;

public class RankingRecord{
	private double score;
	private String name;
	private Calendar date;
	private String extension;

	public RankingRecord( double score, String name ){
		this( score, name, null );
	}

	public RankingRecord( double score, String name, String ext ){
		this.score = score;
		this.name = name;
		this.extension = ext;

		// Calendar.getInstance gives the current time, which decode then overwrites field by
		// field; milliseconds keep their current value.
		date = Calendar.getInstance();
	}

	// tab separated: score, name, date, time and an optional extension
	public static RankingRecord decode(String s) throws ParseException{
		try{
			// trim drops surrounding whitespace, such as the line end, before the text is split on
			// tabs.
			StringTokenizer tokenizer = new StringTokenizer(s.trim(), "\t");
			double score = Double.valueOf(tokenizer.nextToken()).doubleValue();
			String name = tokenizer.nextToken();
			// Date and time are separate tokens, joined with a space so that one tokenizer on
			// slash, space and colon reads six numbers: year, month, day, hour, minute and second.
			String dateString = tokenizer.nextToken() + " "
			    + tokenizer.nextToken();
			RankingRecord record;
			// A fifth token, if present, becomes the extension, and any further tokens are
			// ignored.
			if ( tokenizer.hasMoreTokens() )
				record = new RankingRecord( score, name, tokenizer.nextToken() );
			else
				record = new RankingRecord( score, name );
			StringTokenizer dateTokenizer = new StringTokenizer( dateString, "/ :" );
			record.date.set( Calendar.YEAR, Integer.parseInt(dateTokenizer.nextToken()) );
			// Calendar months count from 0, so month 1 in the text becomes 0.
			record.date.set( Calendar.MONTH, Integer.parseInt(dateTokenizer.nextToken())-1);
			record.date.set( Calendar.DATE, Integer.parseInt(dateTokenizer.nextToken()) );
			record.date.set( Calendar.HOUR_OF_DAY, Integer.parseInt(dateTokenizer.nextToken()) );
			record.date.set( Calendar.MINUTE, Integer.parseInt(dateTokenizer.nextToken()));
			record.date.set( Calendar.SECOND, Integer.parseInt(dateTokenizer.nextToken()) );
			return record;
		}catch(Exception e ){
			throw new ParseException(s, 0);
		}
	}

	public double getScore(){
		return score;
	}

	public String getName(){
		return name;
	}

	/**
	 * Returns the record's own Calendar, so a caller that changes it changes the record.
	 */
	public Calendar getDate(){
		return date;
	}

	public String getExtension(){
		return extension;
	}

	public String toString(){
		String s = Double.toString( score );
		s +=" "+name;
		// Uses the default locale's date-time style, so this output does not follow the format
		// decode reads.
		s +=" "+(DateFormat.getDateTimeInstance().format(date.getTime()));
		if (extension!=null) s+=" "+extension;
		return s;
	}
}
