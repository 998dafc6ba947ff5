package com.selbero.azimov.ui;

import kotlin.jvm.functions.Function1;

public final class InitFunction implements Function1 {
   public static final InitFunction INSTANCE = new InitFunction();

   private InitFunction() {
   }

   /**
    * Returns the event unchanged. Any other argument type throws ClassCastException.
    */
   @Override
   public final Object invoke(Object value) {
      ExternalLinkClickEvent event = (ExternalLinkClickEvent)value;
      return event;
   }
}
