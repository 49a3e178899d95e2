/*
 * Splits a SQL script file into separate statement strings using a StreamTokenizer whose character
 * classes change while reading. A statement ends at ';', at a GO token, or at '^' between SET TERM
 * ^ and SET TERM ;. Comments (slash-star and "--"), COMMIT, CONNECT and two SET options are left
 * out. Line breaks and tabs become single spaces, and pieces of one character or less after
 * trimming are discarded.
 */
package net.pridavo.utility.script;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class ScriptReader {
  public ScriptReader() {
  }

  // True when the text holds an odd number of single quotes, so a string literal is still open.
  private static boolean insideQuotes(StringBuffer text) {
    int quotes = 0;
    for(int i = 0; i < text.length(); i++)
      if(text.charAt(i) == '\'') quotes++;
    return quotes % 2 != 0;
  }

  //This method takes a file and returns an array of SQL commands
  public String[] readSQL(File file) throws IOException {
    boolean COMMENT = false;
    boolean STORED_PROCEDURE = false;

    BufferedReader reader = new BufferedReader(new FileReader(file));
    StreamTokenizer st = new StreamTokenizer(reader);

    //{ do the stream tokenizer setup
    st.eolIsSignificant(true);
    st.slashStarComments(true);

    st.wordChars(' ', ' ');
    st.wordChars('(', '(');
    st.wordChars(')', ')');
    st.wordChars(',', ',');
    st.wordChars('_', '_');
    st.wordChars('"', '"');
    st.wordChars('!', '!');
    st.wordChars(':', ':');
    st.wordChars('=', '=');
    st.wordChars('<', '<');
    st.wordChars('>', '>');
    st.wordChars('\'', '\'');
    st.wordChars('|', '|');
    st.wordChars('%', '%');
    st.wordChars('/', '/');
    st.wordChars('*', '*');
    st.wordChars('+', '+');
    st.wordChars('^', '^');
    st.wordChars('@', '@');
    st.wordChars('$', '$');
    st.wordChars('[', '[');
    st.wordChars(']', ']');
    st.wordChars('\\', '\\');

    // Tab and ';' become ordinary characters, so each arrives as a single-character token matched
    // by the switch below.
    st.ordinaryChar('\t');
    st.ordinaryChar(';');
    // Digits, '-' and '.' are plain text too, so a line that starts with a number keeps it as
    // written (250, not 250.0) and a "--" comment reaches the word handling below.
    st.ordinaryChars('-', '9');
    st.wordChars('-', '9');
    //} stream tokenizer setup

    // The file reading loop
    StringBuffer buffer = new StringBuffer(100);
    ArrayList data = new ArrayList(10);
    while(st.nextToken() != StreamTokenizer.TT_EOF) {
      switch(st.ttype) {
        case StreamTokenizer.TT_EOL:
          buffer.append(" ");
          break;
        case StreamTokenizer.TT_NUMBER:
          buffer.append(st.nval);
          break;
        case StreamTokenizer.TT_WORD:
          //Line comments are not supported
          if (st.sval.trim().startsWith("//")) {
            JOptionPane.showMessageDialog(ScriptFrame.getFrame(), "// comments not yet supported", "Program error", JOptionPane.ERROR_MESSAGE);
            ScriptFrame.getFrame().closeAll();
          }

          // COMMENT must be checked before GO, so that a GO inside a comment is ignored
          if(st.sval.trim().startsWith("/*")) {
            COMMENT = true;
            // Inside a comment both terminators become word characters, so a ';' or '^' in comment
            // text cannot end a statement.
            st.wordChars(';', ';');
            st.wordChars('^', '^');
          }
          if(st.sval.trim().endsWith("*/")) {
            // SQL written before a comment on the same line stays in the statement
            int start = st.sval.indexOf("/*");
            if(!COMMENT && start > 0) buffer.append(st.sval.substring(0, start));
            COMMENT = false;
            // Only the terminator currently in effect is restored: '^' inside a procedure block,
            // ';' otherwise.
            if(!STORED_PROCEDURE) st.ordinaryChar(';'); else st.ordinaryChar('^');
          } else if(st.sval.startsWith("COMMIT") || st.sval.startsWith("commit") || st.sval.startsWith("CONNECT") || st.sval.startsWith("connect")) {
            //COMMIT and CONNECT statements are skipped
          } else if(st.sval.indexOf("SET QUOTED_IDENTIFIER") >= 0) {
            System.out.println("SET QUOTED_IDENTIFIER ignored");
          } else if(st.sval.indexOf("SET ANSI_NULLS") >= 0) {
            System.out.println("SET ANSI_NULLS ignored");
          } else if((st.sval.indexOf("SET TERM ^") == 0) || (st.sval.indexOf("set term ^") == 0)) {
            if(!COMMENT) {
              STORED_PROCEDURE = true;
              st.ordinaryChar('^');
            }
          } else if((st.sval.indexOf("SET TERM ;") == 0) || (st.sval.indexOf("set term ;") == 0)) {
            if(!COMMENT) {
              st.ordinaryChar(';');
              STORED_PROCEDURE = false;
            }
          } else if(!COMMENT && st.sval.compareToIgnoreCase("GO") == 0) {
            if(STORED_PROCEDURE)st.wordChars(';', ';');
            else {
              String SQL = buffer.toString().trim();
              // A statement of one character or less after trimming, such as a lone ')', is
              // reported and discarded.
              if(SQL.length() > 1)
                data.add(SQL);
              else
                System.out.println("null ignored");
              buffer = null;
              SQL = null;
              buffer = new StringBuffer(100);
            }
          } else {
            // A "--" comment runs to the end of its line
            int dashes = st.sval.indexOf("--");
            if(!COMMENT) buffer.append(dashes < 0 ? st.sval : st.sval.substring(0, dashes));
            // The rest of the line, including any ';' or tab, belongs to the comment
            if(!COMMENT && dashes >= 0) {
              while(st.nextToken() != StreamTokenizer.TT_EOL && st.ttype != StreamTokenizer.TT_EOF);
              st.pushBack();
            }
          }
          break;
        case ';':
          // In procedure mode a ';', such as the one after SET TERM ^, is consumed and ';' becomes
          // a word character, so semicolons in the body stay in the statement text until '^'.
          if(STORED_PROCEDURE)st.wordChars(';', ';');
          else if(insideQuotes(buffer)) buffer.append(";");
          else {
            String SQL = buffer.toString().trim();
            if(SQL.length() > 1)
              data.add(SQL);
            else
              System.out.println("null ignored");
            buffer = null;
            SQL = null;
            buffer = new StringBuffer(100);
          }
          break;
        case '\t':
          buffer.append(" ");
          break;
        case '^':
          // In procedure mode '^' ends the statement. Otherwise, as with the '^' after SET TERM ;,
          // it is consumed and '^' becomes a word character again.
          if(STORED_PROCEDURE) {
            String SQL = buffer.toString().trim();
            if(SQL.length() > 1)data.add(SQL);
            else System.out.println("null ignored");
            buffer = null;
            SQL = null;
            buffer = new StringBuffer(100);
          } else st.wordChars('^', '^');
          break;
      }
    }
    reader.close();
    // return String array
    String SQL = buffer.toString().trim();
    if(SQL == null || SQL.length() <= 1) {
      System.out.println("null ignored");
    } else {
      data.add(SQL);
      System.out.println("Added an extra 1 for file " + file.getName());
    }
      String res[] = new String[data.size()];
      for(int i = 0; i < data.size(); i++) {
        res[i] = (String)data.get(i);
      }
      return res;
    }
}
