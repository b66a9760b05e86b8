/*
 * Talks to a ranking service through CGI scripts resolved against a base URL. getHeader posts only
 * the game id, put posts a score and name and decodes the record returned, and list posts an
 * optional range and decodes one record per line. Each request opens a fresh connection, and file
 * URLs use TextCGILocal instead of TextCGI. Decoding failures surface as ParseException.
 */
package game.ranking;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import lib.net.TextCGI;
import lib.net.TextCGILocal;

public class RankingClient{
	private URL host;
	
	private String gameId;

	public RankingClient( URL host, String gameId ){
		this.host = host;
		this.gameId = gameId;
	}

	public String getHeader() throws IOException,ParseException{
		// The script name is resolved relative to host, so a base path /rank/ gives
		// /rank/ranking-header.cgi, while /rank gives /ranking-header.cgi.
		URL url = new URL(host, "ranking-header.cgi" );
		TextCGI textCGI = createTextCGI( url );
		textCGI.connect();
		return textCGI.post( "game="+gameId );
	}

	public RankingRecord put( int score, String name )
			throws IOException,ParseException{
		// The data starts with & so it can follow the game field; for example, score 120 and name
		// abc posts game=<id>&score=120&name=abc.
		return put( "&score="+score+"&name="+name );
	}

	public RankingRecord put( int score, String name, String ext )
			throws IOException,ParseException{
		return put( "&score="+score+"&name="+name+"&extension="+ext );
	}

	public RankingRecord put( double score, String name )
			throws IOException,ParseException{
		// A double score is formatted by string concatenation, so 12 is sent as 12.0.
		return put( "&score="+score+"&name="+name );
	}

	public RankingRecord put( double score, String name, String ext )
			throws IOException,ParseException{
		return put( "&score="+score+"&name="+name+"&extension="+ext );
	}

	private RankingRecord put( String data )
			throws IOException,ParseException{
		URL url = new URL(host, "ranking.cgi" );
		TextCGI textCGI = createTextCGI( url );
		textCGI.connect();
		return RankingRecord.decode( textCGI.post( "game="+gameId+data ));
	}

	public RankingRecord[] list()
			throws IOException,ParseException{
		// An empty string sends no range fields, only the game id.
		return list( "" );
	}

	public RankingRecord[] list( int end )
			throws IOException,ParseException{
		return list( "&end="+end );
	}

	public RankingRecord[] list( int begin, int end )
			throws IOException,ParseException{
		return list( "&begin="+begin+"&end="+end );
	}

	private RankingRecord[] list(String data )
			throws IOException,ParseException{
		Vector list = new Vector();
		URL url = new URL(host, "ranking-list.cgi" );
		TextCGI textCGI = createTextCGI( url );
		textCGI.connect();
		String s = textCGI.post( "game="+gameId+data);
		// A reply beginning with no entry yields an empty array rather than a parse error.
		if ( s.startsWith("no entry") ){
			return new RankingRecord[0];
		}
		// one record per line
		StringTokenizer tokenizer = new StringTokenizer( s, "\n\r" );
		while ( tokenizer.hasMoreTokens() )
			list.addElement( RankingRecord.decode( tokenizer.nextToken() ));

		RankingRecord[] array = new RankingRecord[ list.size() ];
		list.copyInto( array );

		return array;
	}
	
	private TextCGI createTextCGI( URL url ){
		return ( url.getProtocol().equals("file"))?
			new TextCGILocal( url ):new TextCGI( url );
	}
}
