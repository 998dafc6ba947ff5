/*
 * Immutable lookup result: venues or radar mode, plus the radar's session id. The one-argument
 * constructor leaves the session id null.
 */
package com.pritelor.core.fragment.aroundme;

public class AroundMeState {

   enum Mode {
      Venues, Radar
   }

   private final String sessionId;

   private final Mode mode;

   public AroundMeState(Mode venues) {
      this(venues, null);
   }

   /**
    * Get the session id
    */
   public String getSessionId() {
      return sessionId;
   }

   /**
    * Get the mode
    */
   public Mode getMode() {
      return mode;
   }

   public AroundMeState(Mode mode, String sessionId) {
      this.sessionId = sessionId;
      this.mode = mode;
   }
}
