package ZalriRo;

public class Main
{
  public static void main(String[] args)
  {
    String in = "D:/data/OrderedAB_P_Dataset1.txt";
    // The file constructor already runs the fit, and the returned parameters are not used.
    BiUniOrderedReactionFunction biuni = new BiUniOrderedReactionFunction(in);
    biuni.getParameters();
  }
}
