package com.selbero.azimov.ui;

import e.f.a.b_2;

public final class InitFunction implements b_2 {
   public static final InitFunction INSTANCE = new InitFunction();

   private InitFunction() {
   }

   /**
    * Returns the event unchanged. Any other argument type throws ClassCastException.
    */
   @Override
   public final Object a(Object value) {
      ExternalLinkClickEvent event = (ExternalLinkClickEvent)value;
      return event;
   }
}
