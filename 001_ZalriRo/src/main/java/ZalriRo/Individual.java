package ZalriRo;

//class to contain an individual vector and its objective function value
class Individual 
{
  public int size; //size of individual (vector)
  public int[] x; //the vector of paramter values
  public double f; //the vector's ojective function value 
 
  //Individual constructor
  public Individual( int size )
  {
    this.size = size;
    x = new int[ size ];
    // f starts at 1E100, so any evaluated individual compares below an unevaluated one.
    f = 1E100;
  }
}
