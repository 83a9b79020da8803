package ZalriRo;

public class Main
{
  public static void main(String[] args)
  {
    String in = "D:/data/OrderedAB_P_Dataset1.txt";
    // The file constructor already runs the fit; its result is printed.
    BiUniOrderedReactionFunction biuni = new BiUniOrderedReactionFunction(in);
    System.out.println(biuni);
  }
}
