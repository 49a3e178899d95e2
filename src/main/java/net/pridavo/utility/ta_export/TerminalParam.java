/*
 * Holds one terminal's number and direction as ints, both zero by default, set by the constructor
 * or by package-private setters.
 */
package net.pridavo.utility.ta_export;

public class TerminalParam {
  int num = 0;
  int direction = 0;
  TerminalParam() {
  }

  TerminalParam(int termNum, int dir) {
    num = termNum;
    direction = dir;
  }

  void setNumber(int termNum) {
    num = termNum;
  }

  void setDirection(int dir) {
    direction = dir;
  }
}
