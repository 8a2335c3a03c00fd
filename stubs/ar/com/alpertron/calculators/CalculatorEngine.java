// Stand-in for the app's native calculation library, which is not here: it factors whole numbers.
package ar.com.alpertron.calculators;

public final class CalculatorEngine {
  public static volatile boolean stopRequested;

  public static String calculate(final String input) {
    long number;
    try {
      number = Long.parseLong(input.trim());
    } catch (NumberFormatException e) {
      number = 0;
    }
    if (number < 2) {
      return "Error: enter a whole number above 1";
    }
    final StringBuilder result = new StringBuilder(number + " =");
    String separator = " ";
    // Trial division; the stop flag is read on every step.
    for (long divisor = 2; divisor <= number / divisor; divisor++) {
      if (stopRequested) {
        return "Stopped";
      }
      int exponent = 0;
      for (; number % divisor == 0; exponent++) {
        number /= divisor;
      }
      if (exponent > 0) {
        result.append(separator).append(divisor).append(exponent > 1 ? "^" + exponent : "");
        separator = " x ";
      }
    }
    return number > 1 ? result.append(separator).append(number).toString() : result.toString();
  }
}
